/*
 * Runs a battery optimisation screen with a progress wheel driven by a 20 ms timer, a wave gauge
 * of the battery percentage, and controls for Wi-Fi, Bluetooth, volume or ringer mode, brightness
 * and screen timeout. Each resume starts an AsyncTask that lists recently used user packages
 * reporting a positive size and shows their icons in a horizontal strip. The bottom button does
 * nothing until the wheel reaches 360 ticks. After that, its current text decides whether it
 * closes the screen or, after a 3-second pause, kills those packages' background processes and
 * empties the strip. The dialogs write straight to Settings.System and to this window's
 * brightness, and the strip is always rebuilt from the shared gridArray list by
 * setHs_saver_recomm.
 */
package com.pridario.cleanmaster.batterysaver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;
import com.pridario.cleanmaster.batterysaver.data.Item;
import com.pridario.cleanmaster.batterysaver.data.ProgressWheel;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

/**
 * onClick routes every tap by view id: the battery gauge, the bottom text button and the three
 * power buttons all share this one listener.
 */
public class Activity_Optimize extends AppCompatActivity implements View.OnClickListener {
	private TextView txtcancel, txtpower_consumption;
	private LinearLayout ll_saver_recomm, ll_Manual_Power_Options;
	private HorizontalScrollView hs_saver_recomm;

	private WaveProgressView img_battery_fill;
	private ImageButton imgbtnsilent_mode, imgbtnscreen_brightness, imgbtnscreen_timeout;

	private ActivityManager activityManager;
	private PackageManager pack_manger;
	private TimerTask timerTask_main_page;
	private Timer timer_main_page;

	private Toolbar toolbar;
	private ActionBar actionBar;
	private BTS_SharedPreference bts_sharedPreference;
	/**
	 * devicesize_flag comes from preferences; 3 or more selects volume-based sound control and the
	 * tablet cell count for the icon strip. progress_value counts timer ticks from 0 up to 360.
	 */
	private int devicesize_flag, progress_value = 0;
	private ProgressWheel pw_optimize;
	private Handler handler;
	private Animation fade_out, fade_in_fade_out;
	private int currentPercent = 0;
	/**
	 * Filled on the AsyncTask's worker thread and read on the UI thread; app_restart swaps in a
	 * new empty list once processes are killed.
	 */
	private ArrayList<Item> gridArray = new ArrayList<Item>();
	private String PACKAGE_NAME;
	private static final long CACHE_APP = Long.MAX_VALUE;
	/**
	 * codeSize is written by the package-size callback on a binder thread and read by the scanning
	 * loop once that query has answered.
	 */
	private long codeSize = 0, cacheSize = 0;

	private WifiManager wifiManager;
	private Task_get_all_running_apps task_get_all_running_apps;
	private BluetoothAdapter mBluetoothAdapter;

	private SwitchCompat swtch_wifidata, swtch_bluetoothdata;
	private Window window;
	/**
	 * Index 0 to 4 into the brightness dialog, derived from the 0 to 255 system brightness.
	 */
	private int brighnessvalue = 0;
	private WindowManager.LayoutParams lp;
	/**
	 * Briefly holds the raw timeout in milliseconds, then the 0 to 5 dialog index it maps to.
	 */
	private int setTimeout = 0;

	/**
	 * 25 is also the fallback when the brightness setting can't be read, which maps to the lowest
	 * dialog entry.
	 */
	private int curBrightnessValue = 25;
	private AudioManager audio_mngr;
	/**
	 * Holds either a music stream volume or a ringer mode constant, depending on devicesize_flag.
	 */
	private int sound_mode = 0;
	/**
	 * Becomes true when the wheel completes; until then taps on the bottom button are ignored.
	 */
	private boolean flag_optimize = false;
	private String TAG = "Activity_Optimize";
	/**
	 * Keeps the background task from opening the usage-access settings screen more than once per
	 * activity instance.
	 */
	private boolean open_setting = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimize);
		PACKAGE_NAME = getApplicationContext().getPackageName();
		Log.e("app PACKAGE_NAME", ""+PACKAGE_NAME);

		bts_sharedPreference = BTS_SharedPreference.getInstance(this);

		// The screen width is copied into ConstantData because setHs_saver_recomm reads it from
		// there when sizing strip cells.
		devicesize_flag = bts_sharedPreference.getInt("devicesize_flag");
		ConstantData.screenwidth = bts_sharedPreference.getInt("screenwidth");

		handler = new Handler();

		fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		fade_in_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_in_fade_out);

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		audio_mngr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		pack_manger = getPackageManager();

		swtch_wifidata = (SwitchCompat) findViewById(R.id.swtch_wifidata);
		swtch_bluetoothdata = (SwitchCompat) findViewById(R.id.swtch_bluetoothdata);

		ll_Manual_Power_Options = (LinearLayout) findViewById(R.id.ll_Manual_Power_Options);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDefaultDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(getString(R.string.optimize));

		hs_saver_recomm = (HorizontalScrollView) findViewById(R.id.hs_saver_recomm);
		ll_saver_recomm = (LinearLayout) findViewById(R.id.ll_saver_recomm);

		imgbtnsilent_mode = (ImageButton) findViewById(R.id.imgbtnsilent_mode);
		imgbtnscreen_brightness = (ImageButton) findViewById(R.id.imgbtnscreen_brightness);
		imgbtnscreen_timeout = (ImageButton) findViewById(R.id.imgbtnscreen_timeout);

		txtcancel = (TextView) findViewById(R.id.txtcancel);
		txtpower_consumption = (TextView) findViewById(R.id.txtpower_consumption);

		img_battery_fill = (WaveProgressView) findViewById(R.id.img_battery_fill);
		// Masks off the alpha byte and formats the remaining 24 RGB bits as six hex digits,
		// because setWaveColor takes a colour string; 0xFF3366CC becomes "#3366CC".
		String color = String.format("#%06X", (0xFFFFFF & this.getResources().getColor(R.color.image_fill_color)));
		img_battery_fill.setWaveColor(color);
		img_battery_fill.setText("#FFFFFF", 35);

		pw_optimize = (ProgressWheel) findViewById(R.id.progressBarTwo);

		pw_optimize.setBarColor(getResources().getColor(R.color.backgroundwhitecolor));

		pw_optimize.setRimColor(getResources().getColor(R.color.background_main_color));
		pw_optimize.setText("");

		// Fires every 20 ms and hops to the UI thread to advance the wheel one step. At 180 ticks
		// (about 3.6 s) the manual power options appear; at 360 ticks (about 7.2 s) the run is
		// flagged done and the task cancels itself so the wheel stops.
		timerTask_main_page = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progress_value++;
						pw_optimize.setProgress(progress_value);
						if(progress_value == 180) { // fade animation
							set_visible_manual_power_view();
						}
						if (progress_value >= 360) {
							flag_optimize = true;

							// Ticks already queued with runOnUiThread can still run after
							// cancellation and see progress_value at or past 360, so the field is
							// null-checked before cancelling again.
							if(timerTask_main_page != null) {
								timerTask_main_page.cancel();
								timerTask_main_page = null;
							}
						}
					}
				});
			}
		};
		timer_main_page = new Timer();
		timer_main_page.schedule(timerTask_main_page, 20, 20);

		// Draws the gauge only when both values are nonzero, which also keeps baterrylevel from
		// dividing by zero.
		if (ConstantData.btInfo_Data.getScale() != 0 && ConstantData.btInfo_Data.getLevel() != 0) {
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
		}

		img_battery_fill.setOnClickListener(this);
		txtcancel.setOnClickListener(this);

		imgbtnsilent_mode.setOnClickListener(this);
		imgbtnscreen_brightness.setOnClickListener(this);
		imgbtnscreen_timeout.setOnClickListener(this);

		// Sets the switches from system state before their listeners are attached, so these
		// initial setChecked calls don't toggle Wi-Fi or Bluetooth.
		set_all_manual_power_view();


		// Ignores isChecked and flips Wi-Fi from its actual state, then sets the switch checked
		// when the radio is being turned off and unchecked when it is turned on. This matches the
		// inverted display in set_all_manual_power_view.
		swtch_wifidata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					swtch_wifidata.setChecked(true);
				} else {
					wifiManager.setWifiEnabled(true);
					swtch_wifidata.setChecked(false);
				}
			}
		});

		// Like Wi-Fi, the Bluetooth switch is only a trigger; set_on_bluetooth reads the adapter
		// state to decide which way to toggle.
		swtch_bluetoothdata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				set_on_bluetooth();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh task is started on every resume, so returning from the usage-access settings
		// screen triggers a rescan. The field keeps only the latest task, and that is the one the
		// Cancel branch cancels.
		task_get_all_running_apps = new Task_get_all_running_apps();
		task_get_all_running_apps.execute("Task_get_all_running_apps");

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgbtnsilent_mode) {
			// The icon set here shows the new level. The volume cycles 0 → 2 → 4 → 7 → 0 on both
			// music and notification streams, with MODE_NORMAL passed in the flags position; a
			// current volume of 3 falls into the last branch and becomes 7.
			if (devicesize_flag >= 3) {
				sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
				Log.e("sound_mode", ""+sound_mode);
				if (sound_mode >= 7) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.MODE_NORMAL);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, AudioManager.MODE_NORMAL);

				}else if (sound_mode <= 0) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_32);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, AudioManager.MODE_NORMAL);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, AudioManager.MODE_NORMAL);

				} else if (sound_mode <= 2) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, AudioManager.MODE_NORMAL);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, AudioManager.MODE_NORMAL);

				} else if (sound_mode <= 4 || sound_mode < 7) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
					audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, AudioManager.MODE_NORMAL);
					audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, AudioManager.MODE_NORMAL);
				}
			} else {
				// Without volume control the button cycles the ringer from normal (2) to silent
				// (0) to vibrate (1) and back to normal, saving each new mode under "sound_mode"
				// in preferences.
				sound_mode = audio_mngr.getRingerMode();
				Log.e("sound_mode", ""+sound_mode);

				if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
					audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
				} else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);
					bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
					audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
					imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
					bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
					audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				}
			}

		} else if (v.getId() == R.id.img_battery_fill) {
			// Failures in building or starting the power-usage intent are only logged, and the
			// user stays on this screen.
			try {
				Intent power_usage_intent = ConstantData.call_power_usage_summery(Activity_Optimize.this);
				startActivity(power_usage_intent);
			} catch (Exception e) {
				Log.e("call_power_usage_summery Exception", ""+e.toString());
			}

		}  else if (v.getId() == R.id.imgbtnscreen_brightness) {

			// window and lp are kept in fields because the brightness dialog's listener later
			// writes lp.screenBrightness and applies it to this window.
			window = getWindow();
			lp = window.getAttributes();

			try {
				curBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS); // for get Brightness value
				Log.e("curBrightnessValue", ""+curBrightnessValue);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				Log.e("SettingNotFoundException", e.toString());
				curBrightnessValue = 25;
				Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
			}



			// Buckets 0 to 255 into the dialog index: up to 25 gives 0, up to 63 gives 1, up to
			// 127 gives 2, up to 191 gives 3 and up to 255 gives 4. A reading of 100 preselects
			// 50%. A reading of 0 keeps the previous brighnessvalue.
			if(curBrightnessValue != 0) {
				if(curBrightnessValue <= 25) {
					brighnessvalue = 0;
				}
				else if(curBrightnessValue <= 63) {
					brighnessvalue = 1;
				}
				else if(curBrightnessValue <= 127) {
					brighnessvalue = 2;
				}
				else if(curBrightnessValue <= 191) {
					brighnessvalue = 3;
				}
				else if(curBrightnessValue <= 255) {
					brighnessvalue = 4;
				}
			}

			openDialog_for_Screen_Brightness(brighnessvalue);


		} else if (v.getId() == R.id.imgbtnscreen_timeout) {

			// A missing setting reads as 0, and any value outside the six listed durations
			// preselects the 15-second entry.
			setTimeout = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, 0);
			Log.e("setTimeout", ""+setTimeout);

			if (setTimeout == (15 * 1000)) { // 15 sec
				setTimeout = 0;
			}  else if (setTimeout == (30 * 1000)) { // 30 sec
				setTimeout = 1;
			} else if (setTimeout == (1 * 60000)) {	// 1 min
				setTimeout = 2;
			} else if (setTimeout == (2 * 60000)) { // 2 min
				setTimeout = 3;
			} else if (setTimeout == (10 * 60000)) { // 10  min
				setTimeout = 4;
			} else if (setTimeout == (30 * 60000)) { // 30 min
				setTimeout = 5;
			} else {
				setTimeout = 0;
			}
			openDialog_for_Screen_timeout(setTimeout);

		} else if (v.getId() == R.id.txtcancel ) {
			// The action depends on the button text set by onPostExecute and app_restart. Cancel
			// stops the scan and closes; Optimize Now animates the icons and kills apps after a
			// delay; Finish or anything else closes.
			if(flag_optimize) {
				if(timerTask_main_page != null) {
					timerTask_main_page.cancel();
					timerTask_main_page = null;
				}

				String str_txtcancel = txtcancel.getText().toString();

				if(str_txtcancel.equalsIgnoreCase(getResources().getString(R.string.Cancel))) {
					task_get_all_running_apps.cancel(true);
					finish();
				}
				else if(str_txtcancel.equalsIgnoreCase(getResources().getString(R.string.optimize_now))) {
					setHs_saver_recomm(true, gridArray.size(), gridArray);
					// Waits 3 s off the UI thread so the icons' fade animation can play, then runs
					// app_restart back on the UI thread. wait is inside synchronized(this) because
					// Object.wait needs the calling thread to hold that object's monitor.
					new Thread(){
						@Override
						public void run(){
							try{
								synchronized(this){
									wait(3000);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											app_restart();
										}
									});
								}
							}catch(InterruptedException ex){
								ex.printStackTrace();
							}
						}
					}.start();
				}

				else if(str_txtcancel.equalsIgnoreCase(getResources().getString(R.string.Finish))) {
					finish();
				}
				else{
					finish();
				}
			}

		}
	}

	/**
	 * Called from the timer at tick 180; it shows the options panel and attaches the fade_out
	 * animation to it.
	 */
	public void set_visible_manual_power_view() {
		ll_Manual_Power_Options.setVisibility(View.VISIBLE);
		ll_Manual_Power_Options.setAnimation(fade_out);
	}

	/**
	 * Syncs every control with the current system state. The Wi-Fi and Bluetooth switches read
	 * checked when their radio is off. The timeout and sound icons follow the same mappings
	 * onClick uses, and the brightness block sets both the icon and brighnessvalue.
	 */
	public void set_all_manual_power_view() {				////////////////////////////    set on bluetooth ////////////////////////////


		get_on_bluetooth();
		////////////////////////////////    set on wifi //////////////////////////////
		if (wifiManager.isWifiEnabled()) {
			swtch_wifidata.setChecked(false);
		} else {
			swtch_wifidata.setChecked(true);
		}
		///////////////////////////////   set on timeout ////////////////////////

		setTimeout = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("setTimeout", ""+setTimeout);

		// Same millisecond-to-index mapping as onClick, also choosing the matching icon; unknown
		// values show the 15-second icon.
		if (setTimeout == (15 * 1000)) { // 15 sec
			setTimeout = 0;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_15s36);
		} else if (setTimeout == (30 * 1000)) { // 30 sec
			setTimeout = 1;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_30s_36);
		} else if (setTimeout == (1 * 60000)) {	// 1 min
			setTimeout = 2;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_1m_36);
		} else if (setTimeout == (2 * 60000)) { // 2 min
			setTimeout = 3;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_2m_36);
		} else if (setTimeout == (10 * 60000)) { // 10  min
			setTimeout = 4;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_10m_36);
		} else if (setTimeout == (30 * 60000)) { // 30 min
			setTimeout = 5;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_30m_36);
		} else {
			setTimeout = 0;
			imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_15s36);
		}

		/////////////////////    set on silent mode //////////////////////
		sound_mode = audio_mngr.getRingerMode();
		// The ringer mode read just above only feeds the log; each branch below reads its own
		// value.
		Log.e("sound_mode", ""+sound_mode);
		Log.e("stream_volume", ""+audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC));
		Log.e("stream_notify_volume", ""+audio_mngr.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

		// The icon shows the current level: 0 is silent, 1–2 level one, 3–6 level two, 7 and above
		// level three. These match the icons onClick picks for the volumes 0, 2, 4 and 7 it sets.
		if (devicesize_flag >= 3) {
			sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (sound_mode <= 0) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
			} else if (sound_mode <= 2) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_1_32);
			} else if (sound_mode <= 4) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);
			} else if (sound_mode < 7) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_2_32);
			} else if (sound_mode >= 7) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
			}
		} else {
			sound_mode = audio_mngr.getRingerMode();
			if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.silent_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.vibrate_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
				imgbtnsilent_mode.setBackgroundResource(R.drawable.sound_3_32);
			}
		}

		window = getWindow();
		lp = window.getAttributes();

		try {
			curBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS); // for get Brightness value
			Log.e("curBrightnessValue", ""+curBrightnessValue);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("SettingNotFoundException", e.toString());
			curBrightnessValue = 25;
			Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}

		// A brightness of 0 gets the lowest icon but leaves brighnessvalue unchanged.
		if(curBrightnessValue == 0) {
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_1_36);

		}
		else if(curBrightnessValue <= 25) {
			brighnessvalue = 0;
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_1_36);
		}
		else if(curBrightnessValue <= 63) {
			brighnessvalue = 1;
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_2_36);
		}
		else if(curBrightnessValue <= 127) {
			brighnessvalue = 2;
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_3_36);
		}
		else if(curBrightnessValue <= 191) {
			brighnessvalue = 3;
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_4_36);
		}
		else if(curBrightnessValue <= 255) {
			brighnessvalue = 4;
			imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_5_36);
		}
	}

	/**
	 * Shows the adapter state with inverted sense: on leaves the switch unchecked, and off or
	 * turning off checks it. STATE_TURNING_ON leaves the switch as it is, and a device without
	 * Bluetooth only gets a toast.
	 */
	public void get_on_bluetooth()
	{
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
			swtch_bluetoothdata.setChecked(false);
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
			swtch_bluetoothdata.setChecked(true);
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
			swtch_bluetoothdata.setChecked(true);
		}
	}

	/**
	 * Toggles from the adapter's real state rather than the switch value: on is disabled, and off
	 * or turning off is enabled. The switch is then set to match the inverted display; while
	 * turning on, nothing changes.
	 */
	public void set_on_bluetooth()
	{
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
			mBluetoothAdapter.disable(); // turnOFF bluetooth
			swtch_bluetoothdata.setChecked(true);
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
			mBluetoothAdapter.enable();	// turnOn bluetooth
			swtch_bluetoothdata.setChecked(false);
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
			mBluetoothAdapter.enable();
			swtch_bluetoothdata.setChecked(false);
		}
	}

	/**
	 * Multiplies before dividing so integer math keeps whole percents; level 45 of scale 50 gives
	 * 4500 / 50 = 90, and the gauge shows "90%".
	 */
	private void baterrylevel(int Level, int Scale) {
		Log.e("level", ""+Level);
		Log.e("scale2", ""+Scale);
		if (Level != 0 && Scale != 0) {
			currentPercent = Level * 100 / Scale;
			img_battery_fill.setCurrent(currentPercent, String.valueOf(currentPercent) + "%");
		}
	}

	/**
	 * Dialogs are built on the parent activity when this one is hosted as a child, and on this
	 * activity otherwise.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = this;
		return context;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * After the superclass call, it detaches drawable callbacks and empties the view tree under
	 * lloptimize; any failure there is only logged.
	 */
	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		timer_main_page.cancel();
		super.onDestroy();
		try {
			unbindDrawables(findViewById(R.id.lloptimize));
		} catch (Exception e) {
			Log.e("splash scren Error in onDestroy", e.toString());
		}
	}

	/**
	 * Recurses depth-first, clearing each background's callback, and empties each group only after
	 * all its children have been visited.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * True when the package's application info carries FLAG_SYSTEM, meaning it belongs to the
	 * system image.
	 */
	private boolean isSystemPackage(PackageInfo pkgInfo) {
		return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Runs the optimisation on the UI thread. It finds a method named freeStorage on the
	 * PackageManager implementation by reflection and calls it with Long.MAX_VALUE and null,
	 * ignoring any failure. It then gathers the package list and asks the system to kill
	 * background processes of every entry except this app's main process.
	 */
	private void app_restart() {

		PackageManager pm = getPackageManager();
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			Log.e("methods", m.getName());
			if (m.getName().equals("freeStorage")) {

				try {
					m.invoke(pm, Long.MAX_VALUE, null);
				} catch (Exception e) {
				}
				break;
			}
		}

		List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();

		// Above API 22 the list comes from usage stats, and an empty list opens the usage-access
		// settings with nothing killed. API 21–22 use AndroidProcesses, and older versions use the
		// running-process list; errors in either leave the list empty.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			procInfo = getUsageStatsList(this);
			if(procInfo.isEmpty()) { // setting check
				startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
			}
			else{
				Log.e("usageStatsList.size()", ""+procInfo.size());
			}
		}else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			try {
				procInfo = AndroidProcesses.getRunningAppProcessInfo(this);
			} catch (Exception e) {
				Log.e("getRunningAppProcessInfo", ""+e.toString());
			}
		} else {
			try {
				procInfo = activityManager.getRunningAppProcesses();
			} catch (Exception e) {
				Log.e("getRunningAppProcesses", ""+e.toString());
			}
		}

		Log.e("procInfo.size()", ""+procInfo.size());

		for (int i = 0; i < procInfo.size(); i++) {
			ActivityManager.RunningAppProcessInfo runInfo = procInfo.get(i);

			final String process_name = runInfo.processName;
			// A process name such as "pkg:remote" is cut at the colon to get the package name used
			// for killing. The uncut name is compared with this app's package, so only its main
			// process is skipped.
			String pkgname = runInfo.processName.split(":")[0];
			Log.e("packageName", ""+pkgname);

			if (!process_name.equals(PACKAGE_NAME)) {

				try {
					// The system-package check here is only logged; system packages in the list
					// are killed as well.
					Log.e("pkg_info", ""+isSystemPackage(pm.getPackageInfo(process_name, 0)));
				} catch (final PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				activityManager.killBackgroundProcesses(pkgname);
				activityManager.restartPackage(pkgname);
			}
		}

		// The new list is empty, so the strip is cleared and the summary line starts with 0 before
		// the button becomes Finish.
		gridArray = new ArrayList<Item>();
		setHs_saver_recomm(false, gridArray.size(), gridArray);

		txtcancel.setText(getString(R.string.Finish));
		txtpower_consumption.setText(gridArray.size() + " " + getString(R.string.power_and_memory_killed));


	}

	/**
	 * Offers 10, 25, 50, 75 and 100 percent with default_brighness preselected, and applies the
	 * pick twice. This window gets lp.screenBrightness from 0.1 to 1.0, and the system setting
	 * gets brightness × 255 truncated. For example, 25% writes 63 and 75% writes 191, which fall
	 * into the same buckets onClick uses to preselect next time.
	 */
	protected void openDialog_for_Screen_Brightness(int default_brighness) {

		try {
			CharSequence[] dailog_items = {getString(R.string.per_10) ,getString(R.string.per_25),getString(R.string.per_50), getString(R.string.per_75),getString(R.string.per_100)};

			AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Brightness));

			builder.setSingleChoiceItems(dailog_items, default_brighness, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					// brighnessvalue changes here only for logging; the next tap on the brightness
					// button recomputes it from the system setting before the dialog opens.
					brighnessvalue = brighnessvalue+1;
					Log.e("brighnessvalue", ""+brighnessvalue);
					float brightness = 0.1f;

					 if (item == 0) { // 10%
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_1_36);
						brightness = 0.1f;
						lp.screenBrightness = 0.1F;

					} else if (item == 1) { // 25%
						lp.screenBrightness = 0.25F;
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_2_36);
						brightness = 0.25f;
					} else if (item == 2) { // 50%
						lp.screenBrightness = 0.5F;
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_3_36);
						brightness = 0.50f;
					} else if (item == 3) { // 75%
						lp.screenBrightness = 0.75F;
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_4_36);
						brightness = 0.75f;
					} else if (item == 4) { // 100%
						brighnessvalue = 0;
						lp.screenBrightness = 1.0F;
						imgbtnscreen_brightness.setBackgroundResource(R.drawable.brightness_5_36);
						brightness = 1f;
					}

					Log.e("brightness", ""+brightness);

					// lp and window are the objects captured in onClick just before this dialog
					// was opened, so the new brightness applies to this activity's window.
					window.setAttributes(lp);

					int SysBackLightValue = (int)(brightness*255);
					Log.e("SysBackLightValue", ""+SysBackLightValue);

					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS,
							SysBackLightValue);
				}

			});

			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		} catch (Exception e) {

			Log.e("Error playing file:- ", ""+e.toString());
		}
	}


	/**
	 * Offers six timeouts and writes the chosen one to SCREEN_OFF_TIMEOUT in milliseconds; item 3
	 * writes 120000. The icon is updated even if the write throws, since that failure is
	 * swallowed.
	 */
	protected void openDialog_for_Screen_timeout(int setTimeout) {

		try {
			CharSequence[] dailog_items = {getString(R.string.seconds_15) ,getString(R.string.seconds_30),getString(R.string.minute_1), getString(R.string.minutes_2),getString(R.string.minutes_10),getString(R.string.minutes_30)};

			AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Time_out));
			builder.setSingleChoiceItems(dailog_items, setTimeout , new DialogInterface.OnClickListener() {
				int time = 0;
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();

					if (item == 0) { // 15S
						time = (15 * 1000);
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_15s36);
					} else if (item == 1) { // 30S
						time = (30 * 1000);
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_30s_36);
					}else if (item == 2) { // 1min
						time = (1 * 60000);
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_1m_36);

					} else if (item == 3) { // 2min
						time = (2 * 60000);
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_2m_36);
					} else if (item == 4) { // 10m
						time = (10 * 60000);
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_10m_36);
					} else if (item == 5) { // 30m
						time = (30 * 60000);
						imgbtnscreen_timeout.setBackgroundResource(R.drawable.timeout_30m_36);
					}
					try {
						android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, time);
					} catch (Exception e) {
					}
				}
			});
			AlertDialog alertdialog = builder.create();
			alertdialog.show();
		} catch (Exception e) {
			Log.e("Error playing file:- ", ""+e.toString());
		}
	}


	/**
	 * Rebuilds the icon strip from scratch. It clears ll_saver_recomm, then inflates one cell per
	 * item, sizes it to a fraction of the screen width, sets the item's icon and starts
	 * fade_in_fade_out while optimising or fade_out otherwise. data_counter must not exceed
	 * gridArray1.size(), and any exception stops the loop, keeping the cells added so far.
	 */
	private void setHs_saver_recomm(boolean animation_flag, int data_counter, ArrayList<Item> gridArray1) {

		try {
			if (ll_saver_recomm != null) {
				ll_saver_recomm.removeAllViews();
			}
		} catch (Exception e) {
			Log.e("ll_saver_recomm.removeAllViews()", ""+e.toString());
		}

		try {
			LinearLayout img_row_layout_main_linear[] = new LinearLayout[data_counter];
			LinearLayout ll_Month_scroll_linear[] = new LinearLayout[data_counter];
			ImageView img_row_layout[] = new ImageView[data_counter];

			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < data_counter; i++) {

				img_row_layout_main_linear[i] = (LinearLayout) mInflater.inflate(R.layout.row_scroll_month_achivement, null);

				ll_Month_scroll_linear[i] = (LinearLayout) img_row_layout_main_linear[i].findViewById(R.id.ll_Month_scroll);
				img_row_layout[i] = (ImageView) img_row_layout_main_linear[i].findViewById(R.id.image_view);


				ll_Month_scroll_linear[i].setTag(i);
				img_row_layout[i].setTag(i);

				int scrool_month_width;


				if (devicesize_flag < 3) {
					// Cell width is the screen width divided by the number of cells visible at
					// once, minus a divider allowance, with a separate count for tablets. With a
					// width of 1080, 4 cells and a divider of 10, each cell is 260 px.
					scrool_month_width = (ConstantData.screenwidth / ConstantData.scrool_month_one_time) - ConstantData.scrool_month_one_time_devide_line;
				} else {
					scrool_month_width = (ConstantData.screenwidth / ConstantData.scrool_month_one_time_tablet) - ConstantData.scrool_month_one_time_devide_line;
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(scrool_month_width, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll_Month_scroll_linear[i].setLayoutParams(params);

				Item item = gridArray1.get(i);

				img_row_layout[i].setImageDrawable(item.getImage());

				if (animation_flag) {
					img_row_layout[i].startAnimation(fade_in_fade_out);
				} else {
					img_row_layout[i].startAnimation(fade_out);
				}

				// Only the first cell takes focus, so the horizontal scroll view starts with it in
				// view.
				if (i == 0) {
					ll_Month_scroll_linear[i].setFocusable(true);
					ll_Month_scroll_linear[i].setFocusableInTouchMode(true);
					ll_Month_scroll_linear[i].requestFocus();
				}

				ll_saver_recomm.addView(img_row_layout_main_linear[i]);
			}
		} catch (Exception e) {
			Log.e("ll_saver_recomm.removeAllViews()", ""+e.toString());
		}

	}

	/**
	 * Builds the recommendation list on a worker thread, then updates the strip on the UI thread.
	 * doInBackground refills the activity's gridArray from empty and returns that same list object.
	 */
	private class Task_get_all_running_apps extends AsyncTask<String, Void, ArrayList<Item>> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Repeats the reflective freeStorage call, then collects packages, keeps user-installed
		 * ones and adds those whose size query leaves codeSize positive.
		 */
		@SuppressLint("NewApi")
		@Override
		protected ArrayList<Item> doInBackground(String... params) {

			gridArray = new ArrayList<Item>();
			PackageManager pm = getPackageManager();
			Method[] methods = pm.getClass().getDeclaredMethods();
			for (Method m : methods) {
				Log.e("methods", m.getName());
				if (m.getName().equals("freeStorage")) {

					try {
						m.invoke(pm, Long.MAX_VALUE, null);
					} catch (Exception e) {
					}
					break;
				}
			}

			List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();

			// From API 21 the list comes from usage stats. The first empty result opens the
			// usage-access settings once per activity instance, and the rescan in onResume picks
			// up a grant made there.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				procInfo = getUsageStatsList(Activity_Optimize.this);
				if (open_setting == false) {  // setting check
					if (procInfo.isEmpty()) {
						open_setting = true;
						Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
						startActivity(intent);
					}
				}
				Log.e("usageStatsList.size()", ""+procInfo.size());
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				try {
					procInfo = AndroidProcesses.getRunningAppProcessInfo(Activity_Optimize.this);
				} catch (Exception e) {
					Log.e("getRunningAppProcessInfo", ""+e.toString());
				}
			} else {
				try {
					procInfo = activityManager.getRunningAppProcesses();
				} catch (Exception e) {
					Log.e("getRunningAppProcesses", ""+e.toString());
				}
			}

			Log.e("procInfo.size()", ""+procInfo.size());

			// one package size query at a time; released by the stats callback
			final Semaphore mutex = new Semaphore(1, true);

			// Before each asynchronous size query the mutex is acquired. The callback or the
			// failure path releases it, and the loop waits for that before reading the size.
			for (int i = 0; i < procInfo.size(); i++) {
				ActivityManager.RunningAppProcessInfo runInfo = procInfo.get(i);

				final String process_name = runInfo.processName;
				String pkgname = runInfo.processName.split(":")[0];
				Log.e("packageName", ""+pkgname);

				if (!process_name.equals(PACKAGE_NAME)) {

					try {

						// Uses the uncut process name; when that is not an installed package name,
						// NameNotFoundException is caught below and the entry is skipped.
						PackageInfo pkg_info = pm.getPackageInfo(process_name, 0);

						boolean system_app = isSystemPackage(pkg_info);   /// true for system
						Log.e("pkg_info", ""+system_app);

						if(!system_app) {   /// user apps only

						try {
							mutex.acquire();
						} catch (InterruptedException e) {
							Log.e("InterruptedException", ""+e.toString());
						}

						try {
							// getPackageSizeInfo is reached by reflection and answers through an
							// IPackageStatsObserver callback. That callback sets codeSize to code
							// plus cache plus data bytes, and then releases the mutex.
							Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
							getPackageSizeInfo.invoke(pm, process_name, new IPackageStatsObserver.Stub() {
								@Override
								public void onGetStatsCompleted(final PackageStats pStats, boolean succeeded) throws RemoteException {

									codeSize = pStats.codeSize;
									codeSize = codeSize + pStats.cacheSize;
									Log.e("cacheSize", ""+cacheSize);
									Log.e("codeSize", ""+codeSize);

									codeSize = codeSize + pStats.dataSize;
									Log.e("dataSize", ""+pStats.dataSize);
									mutex.release();
								}
							});

						} catch (Exception e) {
							Log.e("codeSize", ""+e.toString());
							// Resetting to 0 on failure means this package is not added to the
							// list.
							codeSize = 0;
							mutex.release();
						}

						// Waits for this package's answer; the package and its icon are added
						// only when its size is positive.
						mutex.acquire();
						mutex.release();
						if (codeSize > 0) { /// for data available apps
							Drawable draw = null;
							try {
								draw = pm.getApplicationIcon(runInfo.processName);

								gridArray.add(new Item(draw, process_name));
							} catch (Exception e) {
								Log.e("task_get_all_running_apps getApplicationIcon", e.toString());
							}
						}

						}

					} catch (final PackageManager.NameNotFoundException e) {
						e.printStackTrace();
						Log.e("task_get_all_running_apps doInBackground NameNotFoundException ", e.toString());
					}  catch (Exception e) {
						e.printStackTrace();
						Log.e("task_get_all_running_apps doInBackground Exception ", ""+e.toString());
					}

				}
			}
			return gridArray;
		}

		/**
		 * Runs on the UI thread. A non-empty result switches the button to Optimize Now and shows
		 * the strip with a count; an empty one hides both and clears the strip. The closing cancel
		 * call acts on a task that has already finished.
		 */
		@Override
		protected void onPostExecute(ArrayList<Item> result) {
			try {
				int grid_size = result.size();
				if (grid_size > 0) {
					txtcancel.setText(getString(R.string.optimize_now));

					hs_saver_recomm.setVisibility(View.VISIBLE);
					txtpower_consumption.setVisibility(View.VISIBLE);

					txtpower_consumption.setText(grid_size + " " + getString(R.string.power_and_memory));
					setHs_saver_recomm(false, result.size(), result);

				} else {
					hs_saver_recomm.setVisibility(View.GONE);

					setHs_saver_recomm(false, result.size(), result);
					txtpower_consumption.setVisibility(View.GONE);

				}
			} catch (Exception e) {
				Log.e("task_get_all_running_apps onPostExecute ", ""+e.toString());
			}
			task_get_all_running_apps.cancel(true);
		}
	}


	private UsageStatsManager getUsageStatsManager(Context context) {
		return (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
	}

	/**
	 * Walks the running services and logs the label and package name of each non-system package.
	 * An unresolvable package gets the label "(unknown)", and its getPackageInfo failure is
	 * caught.
	 */
	private void get_RunningServiceInfo() {

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);


		for (ActivityManager.RunningServiceInfo rsi : services) {

			String str_package_name = rsi.service.getPackageName();

			if (str_package_name != null) {
				ApplicationInfo applicationInfo = null;
				try {
					applicationInfo = pack_manger.getApplicationInfo(str_package_name, 0);

				} catch (PackageManager.NameNotFoundException e) {
				}

				String applicationName =
						(String) (applicationInfo != null ? pack_manger.getApplicationLabel(applicationInfo) : "(unknown)");

				boolean system_app = false;
				try {
					PackageInfo pkg_info = pack_manger.getPackageInfo(str_package_name, 0);
					system_app = isSystemPackage(pkg_info);   /// true for system

					if(!system_app) {   /// true for user apps and false for system app.
						Log.e("applicationName", ""+applicationName);
						Log.e("str_package_name", ""+str_package_name);

						Log.e("pkg_info", ""+system_app);
					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();

				}
			}
		}

	}


	/**
	 * Queries weekly usage stats for the past seven days and wraps each package name in a bare
	 * RunningAppProcessInfo with only processName set, so callers can treat recently used packages
	 * like running processes. Without usage access the query returns an empty list, which callers
	 * take as their cue to open that settings screen.
	 */
	private List<ActivityManager.RunningAppProcessInfo> getUsageStatsList(Context context){
		List<ActivityManager.RunningAppProcessInfo> procInfo = new ArrayList<ActivityManager.RunningAppProcessInfo>();

		UsageStatsManager usm = getUsageStatsManager(context);
		Calendar calendar = Calendar.getInstance();
		long endTime = calendar.getTimeInMillis();
		// Subtracting one WEEK_OF_MONTH moves the start back seven days from now.
		calendar.add(Calendar.WEEK_OF_MONTH, -1);
		long startTime = calendar.getTimeInMillis();

		Log.e(TAG, "Range start:" + ConstantData.dateFormat.format(startTime) );
		Log.e(TAG, "Range end:" + ConstantData.dateFormat.format(endTime));

		List<UsageStats> usageStatsList = usm.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, startTime, endTime);

		if(usageStatsList == null) {
			return procInfo;
		}

		SortedMap<Long, UsageStats> sortedMap = new TreeMap<>();
		for (UsageStats usageStats : usageStatsList) {
			sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
			try {
				ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
				String str_package_name = usageStats.getPackageName();

				// Entries without a package name are skipped, and any exception while wrapping one
				// stat is logged without stopping the loop.
				if(str_package_name != null) {
					runningAppProcessInfo.processName = str_package_name;

					procInfo.add(runningAppProcessInfo);
				}

			}catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}

		if(sortedMap.isEmpty()) {
			return procInfo;
		}

		return procInfo;
	}
}
