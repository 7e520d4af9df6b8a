/*
 * Lets the user build and apply a custom battery-saving profile: on/off choices for Wi-Fi,
 * Bluetooth, mobile data, airplane mode, silent, vibrate and auto-sync, plus a screen brightness
 * percentage and a standby timeout index. onCreate restores the profile from the JSON string
 * stored under "adMode_data", sets each switch from it, and only then attaches toggle listeners
 * that keep a boolean field and the Advance_Mode_data object in step. Brightness and standby
 * values are picked in two child activities whose results arrive through onActivityResult. OK runs
 * set_advance_customiezed_mode, which pushes every setting to the device, saves the profile back
 * as JSON and finishes with intent flags 1; Cancel finishes with flags 0.
 */
package com.pridario.cleanmaster.batterysaver;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.pridario.cleanmaster.batterysaver.data.Advance_Mode_data;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

/**
 * Handles the OK, Cancel, brightness-row and standby-row clicks itself through onClick; each
 * switch gets its own anonymous listener in onCreate.
 */
public class Activity_Advance_Costomized_Mode extends AppCompatActivity implements View.OnClickListener {

    private SwitchCompat swtchadvance_wifi, swtchadvance_bluetooth, swtchadvance_Mobile_data, swtchadvance_Flight_Mode, swtchadvance_mute, swtchadvance_vibrate, swtchadvance_sync;
    /**
     * Mirrors of the switch states, read from the saved profile and flipped by the listeners;
     * flightmode_enable instead holds the system airplane-mode value read while applying.
     */
    private boolean flagwifi, flagbluetooth, flagsMobiledata, flagsFlight_mode, flagmute, flagvibrate, flagsync, flightmode_enable;
    private AudioManager mgr;
    private WifiManager wifiManager;
    private Intent intdata;
    /**
     * Standby timeout in milliseconds computed from standbyindex when applying;
     * screenTimeoutMillis only receives the system value before and after the write, for logging.
     */
    private int newTimeoutTime;
    private int screenTimeoutMillis;
    private BluetoothAdapter mBluetoothAdapter;
    private LinearLayout llMobile_data, llFlight_Mode, llbrighnesssetting, llstandbytime;
    /**
     * The profile being edited: replaced by the parsed copy when saved data exists, changed by the
     * switch listeners and onActivityResult, and serialized on apply.
     */
    private Advance_Mode_data advance_mode_data;
    private String stradMode_data;
    private Gson gson;
    private Button btnadvancemodecancel, btnadvancemodeok;
    private TextView txtbrighness, txtstandby;
    private WindowManager.LayoutParams lp;
    private Window window;
    private int curBrightnessValue;
    /**
     * Defaults used when no profile is saved; devicesize_flag is overwritten from preferences in
     * onCreate, standbyindex indexes both ConstantData.values and ConstantData.timevalues, and
     * brighness is a percentage that applying divides by 100.
     */
    private int devicesize_flag = 2, standbyindex = 0, brighness = 25;
    private BTS_SharedPreference bts_sharedPreference;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_setting_mode);
        // initialize toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Advanced_Customized_Mode));

        adView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("5716247E449E097A3406C83A45946C7F")
                .build();
        adView.loadAd(request);
        // The banner is made visible only after a load succeeds and is removed from the layout
        // when loading fails.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        // The launching intent is kept so the same object can be handed back with setResult; its
        // flags carry 0 or 1 to the caller.
        intdata = getIntent();
        bts_sharedPreference = BTS_SharedPreference.getInstance(this);
        devicesize_flag = bts_sharedPreference.getInt("devicesize_flag");
        stradMode_data = bts_sharedPreference.getString("adMode_data");
        gson = new Gson();
        // A blank profile is created first so its setters can be used even when nothing was saved.
        advance_mode_data = new Advance_Mode_data();
        swtchadvance_wifi = (SwitchCompat) this.findViewById(R.id.swtchadvance_wifi);
        swtchadvance_bluetooth = (SwitchCompat) this.findViewById(R.id.swtchadvance_bluetooth);

        swtchadvance_Mobile_data = (SwitchCompat) this.findViewById(R.id.swtchadvance_Mobile_data);
        swtchadvance_Flight_Mode = (SwitchCompat) this.findViewById(R.id.swtchadvance_Flight_Mode);

        llbrighnesssetting = (LinearLayout) this.findViewById(R.id.llbrighnesssetting);
        llstandbytime = (LinearLayout) this.findViewById(R.id.llstandbytime);

        llMobile_data = (LinearLayout) this.findViewById(R.id.llMobile_data);
        llFlight_Mode = (LinearLayout) this.findViewById(R.id.llFlight_Mode);

        swtchadvance_mute = (SwitchCompat) this.findViewById(R.id.swtchadvance_mute);
        swtchadvance_vibrate = (SwitchCompat) this.findViewById(R.id.swtchadvance_vibrate);
        swtchadvance_sync = (SwitchCompat) this.findViewById(R.id.swtchadvance_sync);

        btnadvancemodeok = (Button) this.findViewById(R.id.btnadvancemodeok);
        btnadvancemodecancel = (Button) this.findViewById(R.id.btnadvancemodecancel);

        txtbrighness = (TextView) this.findViewById(R.id.txtbrighness);
        txtstandby = (TextView) this.findViewById(R.id.txtstandby);

        btnadvancemodeok.setOnClickListener(this);
        btnadvancemodecancel.setOnClickListener(this);

        llbrighnesssetting.setOnClickListener(this);
        llstandbytime.setOnClickListener(this);


        // Rows are hidden with the same threshold that set_advance_customiezed_mode uses to skip
        // mobile data; airplane mode is only written below API 17, matching its row being hidden
        // from 17 on, on every device size.
        if (devicesize_flag >= 3) {
            llMobile_data.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            llFlight_Mode.setVisibility(View.GONE);

        // A missing or an empty preference string leaves the fresh profile with only the default
        // brightness of 25 set, and every switch flag stays false.
        if (stradMode_data != null) {
            if (!stradMode_data.equalsIgnoreCase("")) {
                // After parsing, the flags, brightness and standby index are copied out so the UI
                // and the apply step start from the saved profile.
                advance_mode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);


                flagwifi = advance_mode_data.isWifi();
                flagbluetooth = advance_mode_data.isBluetooth();
                flagmute = advance_mode_data.isMute();
                flagsync = advance_mode_data.isSynch();
                flagvibrate = advance_mode_data.isVibrate();
                flagsMobiledata = advance_mode_data.isMobiledata();
                flagsFlight_mode = advance_mode_data.isFlight_mode();
                brighness = advance_mode_data.getBrightness();
                standbyindex = advance_mode_data.getStandbytime();

                Log.e("standbyindex", "" + standbyindex);
                Log.e("brighness", "" + brighness);
            } else
                advance_mode_data.setBrightness(brighness);
        } else
            advance_mode_data.setBrightness(brighness);

        txtbrighness.setText(brighness + " %");
        // standbyindex must be a valid index into ConstantData.values; it is 0 unless a saved
        // profile or a standby result supplies another.
        txtstandby.setText(ConstantData.values[standbyindex]);

        // Window attributes are captured now and changed later when brightness is applied to this
        // activity's own window.
        window = getWindow();
        lp = window.getAttributes();
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // getDefaultAdapter returns null on devices without Bluetooth, which the apply step checks
        // before toggling.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Checked states are set before any listener is attached, so these calls do not run the
        // toggle logic below.
        if (flagmute) {
            swtchadvance_mute.setChecked(true);
        } else
            swtchadvance_mute.setChecked(false);

        if (flagwifi) {
            swtchadvance_wifi.setChecked(true);
        } else
            swtchadvance_wifi.setChecked(false);

        if (flagbluetooth) {
            swtchadvance_bluetooth.setChecked(true);
        } else
            swtchadvance_bluetooth.setChecked(false);

        if (flagsync) {
            swtchadvance_sync.setChecked(true);
        } else
            swtchadvance_sync.setChecked(false);

        if (flagvibrate) {
            swtchadvance_vibrate.setChecked(true);
        } else
            swtchadvance_vibrate.setChecked(false);

        if (flagsMobiledata) {
            swtchadvance_Mobile_data.setChecked(true);
        } else
            swtchadvance_Mobile_data.setChecked(false);

        if (flagsFlight_mode) {
            swtchadvance_Flight_Mode.setChecked(true);
        } else
            swtchadvance_Flight_Mode.setChecked(false);

        // Each listener flips its flag and the matching profile field instead of reading
        // isChecked; the setChecked call repeats the state the switch already has, so
        // CompoundButton does not notify again. Flag and switch stay equal only because both
        // started equal in the block above.
        swtchadvance_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flagwifi) {
                    swtchadvance_wifi.setChecked(false);
                    advance_mode_data.setWifi(false);
                    flagwifi = false;
                } else {
                    flagwifi = true;
                    advance_mode_data.setWifi(true);
                    swtchadvance_wifi.setChecked(true);
                }
            }
        });

        swtchadvance_bluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flagbluetooth) {
                    swtchadvance_bluetooth.setChecked(false);
                    advance_mode_data.setBluetooth(false);
                    flagbluetooth = false;
                } else {
                    flagbluetooth = true;
                    advance_mode_data.setBluetooth(true);
                    swtchadvance_bluetooth.setChecked(true);
                }
            }
        });

        // When this row is hidden the saved value is still restored and saved, but applying skips
        // it for devicesize_flag 3 or more.
        swtchadvance_Mobile_data.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flagsMobiledata) {
                    swtchadvance_Mobile_data.setChecked(false);
                    advance_mode_data.setMobiledata(false);
                    flagsMobiledata = false;

                } else {
                    flagsMobiledata = true;
                    advance_mode_data.setMobiledata(true);
                    swtchadvance_Mobile_data.setChecked(true);
                }
            }
        });

        // The choice is stored at any API level, but applying only acts on it below API 17.
        swtchadvance_Flight_Mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flagsFlight_mode) {
                    swtchadvance_Flight_Mode.setChecked(false);
                    advance_mode_data.setFlight_mode(false);
                    flagsFlight_mode = false;
                } else {
                    flagsFlight_mode = true;
                    advance_mode_data.setFlight_mode(true);
                    swtchadvance_Flight_Mode.setChecked(true);
                }


            }
        });

        swtchadvance_mute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flagmute) {
                    swtchadvance_mute.setChecked(false);
                    advance_mode_data.setMute(false);
                    flagmute = false;
                } else {
                    flagmute = true;
                    advance_mode_data.setMute(true);
                    swtchadvance_mute.setChecked(true);
                }
            }
        });
        swtchadvance_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flagvibrate) {
                    swtchadvance_vibrate.setChecked(false);
                    advance_mode_data.setVibrate(false);
                    flagvibrate = false;
                } else {
                    flagvibrate = true;
                    advance_mode_data.setVibrate(true);
                    swtchadvance_vibrate.setChecked(true);
                }
            }
        });

        // flagsync, not the profile's synch field, is what the apply step reads for auto-sync, so
        // this flag and setSynch must change together.
        swtchadvance_sync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (flagsync) {
                    swtchadvance_sync.setChecked(false);
                    advance_mode_data.setSynch(false);
                    flagsync = false;
                } else {
                    flagsync = true;
                    advance_mode_data.setSynch(true);
                    swtchadvance_sync.setChecked(true);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // OK applies and finishes; Cancel also returns RESULT_OK, but with flags 0 so the caller
        // can tell it from an applied profile, which returns flags 1.
        if (v.getId() == R.id.btnadvancemodeok) {

            set_advance_customiezed_mode();

        } else if (v.getId() == R.id.btnadvancemodecancel) {

            intdata.setFlags(0);
            setResult(RESULT_OK, intdata);
            finish();

        } else if (v.getId() == R.id.llbrighnesssetting) {

            // The current percentage is passed so the brightness screen can start from it; both
            // child screens use request code 0, and onActivityResult tells them apart by which
            // string extra comes back.
            Intent intent = new Intent(this, Activity_Brightness_Progress.class);
            intent.putExtra("Brightness", "Brightness");
            intent.putExtra("Brightness_value", brighness);
            startActivityForResult(intent, 0);

        } else if (v.getId() == R.id.llstandbytime) {
            Intent intent = new Intent(this, Activity_Stand_By_Time.class);
            intent.putExtra("Stand_by_time", "Stand_by_time");
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as leaving a child screen with back, change nothing
        // here.
        if (resultCode == RESULT_OK) {
            String newText = data.getStringExtra("Stand_by_time");
            if (newText != null) {
                // the chosen index is returned in the intent flags
                int flagdata = data.getFlags();
                Log.e("Mode", "" + newText);

                // The returned index is used unchecked against ConstantData.values, so the standby
                // screen must return a value within that array.
                txtstandby.setText(ConstantData.values[flagdata]);
                standbyindex = flagdata;
                Log.e("flagdata", "" + flagdata);
                advance_mode_data.setStandbytime(flagdata);
            } else {
                advance_mode_data.setStandbytime(standbyindex);
            }
            String newText1 = data.getStringExtra("Brightness");
            if (newText1 != null) {
                // Brightness also comes back through the flags, as the percentage itself; e.g. 40
                // shows as "40 %" and is later applied as 0.40.
                brighness = data.getFlags();
                Log.e("Mode", "" + newText1);

                txtbrighness.setText(brighness + " %");
                Log.e("brighness", "" + brighness);
                advance_mode_data.setBrightness(brighness);
            } else
                advance_mode_data.setBrightness(brighness);

        }
    }


    /**
     * Turns off the system-wide master auto-sync switch, which covers automatic syncing for all
     * accounts.
     */
    private void turnAutoSyncOff() {
        ContentResolver.setMasterSyncAutomatically(false);

    }

    /**
     * Turns the same master auto-sync switch back on.
     */
    private void turnAutoSyncOn() {
        ContentResolver.setMasterSyncAutomatically(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back sets no result, so the caller receives RESULT_CANCELED and changes that
        // were not applied are not saved.
        super.onBackPressed();
        finish();
    }


    /**
     * Pushes the edited profile to the device in a fixed order, mobile data, airplane mode, Wi-Fi,
     * Bluetooth, ringer, brightness, auto-sync, screen timeout, then saves it and finishes. Most
     * steps catch their own exceptions or check first, so one refused setting does not stop the
     * ones after it.
     */
    public void set_advance_customiezed_mode() {
        // Mobile data is handled only when devicesize_flag is below 3; the ConstantData state
        // query decides whether turnOnDataConnection is called at all, and any exception is logged
        // and dropped.
        if (advance_mode_data.isMobiledata()) {
            if (devicesize_flag < 3) {
                try {
                    if (!ConstantData.mobiledata_enable_disable(Activity_Advance_Costomized_Mode.this)) {

                        ConstantData.turnOnDataConnection(true, Activity_Advance_Costomized_Mode.this);
                    }
                } catch (Exception ex) {
                    Log.e("mobiledata", ex.toString());
                }
            }
        } else {
            if (devicesize_flag < 3) {
                try {
                    if (ConstantData.mobiledata_enable_disable(Activity_Advance_Costomized_Mode.this)) {
                        ConstantData.turnOnDataConnection(false, Activity_Advance_Costomized_Mode.this);
                    }
                } catch (Exception ex) {
                    Log.e("mobiledata", ex.toString());
                }
            }
        }

        // Both devicesize_flag branches do the same thing, and only below API 17: read
        // AIRPLANE_MODE_ON as 1 or 0, write the wanted value only if it differs, then broadcast
        // ACTION_AIRPLANE_MODE_CHANGED with the new state in "state" so receivers learn of the
        // change.
        if (advance_mode_data.isFlight_mode()) {
            if (devicesize_flag < 3) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        flightmode_enable = Settings.System.getInt(getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                        if (flightmode_enable != true && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                            // Inside this guard flightmode_enable is false, so the ternary writes
                            // 1 and the broadcast carries true.
                            Settings.System.putInt(
                                    getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON,
                                    flightmode_enable ? 0 : 1);

                            Log.e("true state flightmode_enable", "" + flightmode_enable);
                            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            intent.putExtra("state", !flightmode_enable);
                            sendBroadcast(intent);
                        }
                    } catch (Exception ex) {
                        Log.e("flightmode_enable", ex.toString());
                    }
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    flightmode_enable = Settings.System.getInt(getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                    if (flightmode_enable != true && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        Settings.System.putInt(
                                getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON,
                                flightmode_enable ? 0 : 1);

                        Log.e("true state flightmode_enable", "" + flightmode_enable);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !flightmode_enable);
                        sendBroadcast(intent);
                    }
                } catch (Exception ex) {
                    Log.e("flightmode_enable", ex.toString());
                }
            }

        } else {
            // Counterpart of the branch above for turning airplane mode off: it writes 0 and
            // broadcasts false only when the setting currently reads 1.
            if (devicesize_flag < 3) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        flightmode_enable = Settings.System.getInt(getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                        if (flightmode_enable == true && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                            Settings.System.putInt(
                                    getContentResolver(),
                                    Settings.System.AIRPLANE_MODE_ON,
                                    flightmode_enable ? 0 : 1);

                            Log.e("true state flightmode_enable", "" + flightmode_enable);
                            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            intent.putExtra("state", !flightmode_enable);
                            sendBroadcast(intent);
                        }
                    } catch (Exception ex) {
                        Log.e("flightmode_enable", ex.toString());
                    }
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    flightmode_enable = Settings.System.getInt(getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                    if (flightmode_enable == true && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

                        Settings.System.putInt(
                                getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON,
                                flightmode_enable ? 0 : 1);

                        Log.e("true state flightmode_enable", "" + flightmode_enable);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", !flightmode_enable);
                        sendBroadcast(intent);
                    }
                } catch (Exception ex) {
                    Log.e("flightmode_enable", ex.toString());
                }
            }
        }

        // Wi-Fi is set on every apply, with no check of its current state.
        if (advance_mode_data.isWifi()) {

            wifiManager.setWifiEnabled(true);
        } else
            wifiManager.setWifiEnabled(false);

        try {
            // A null adapter means no Bluetooth hardware; the user is told and the profile's
            // Bluetooth value is ignored.
            if (mBluetoothAdapter == null) {
                Toast.makeText(this, getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
            } else {
                if (advance_mode_data.isBluetooth()) {
                    mBluetoothAdapter.enable();
                } else {
                    mBluetoothAdapter.disable();
                }
            }
        } catch (Exception ex) {
        }

        try {
            // Ringer changes happen only for true flags; with both set, vibrate runs second and is
            // the mode left in place, and with neither set the ringer mode is not touched.
            if (advance_mode_data.isMute()) {
                mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        } catch (Exception ex) {
        }

        try {
            if (advance_mode_data.isVibrate()) {
                mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        } catch (Exception ex) {
        }
        try {

            // Reading the current value first means a missing SCREEN_BRIGHTNESS setting skips both
            // the window and the system write and shows a toast instead.
            curBrightnessValue = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            int new_brightness = advance_mode_data.getBrightness();
            // The window takes a 0.0 to 1.0 fraction, e.g. 25 becomes 0.25, and the change shows
            // at once on this window.
            lp.screenBrightness = (float) new_brightness / 100;

            window.setAttributes(lp);

            // percent to the system's 0..255 backlight range
            int SysBackLightValue = new_brightness * 255 / 100;

            Log.e("SysBackLightValue", SysBackLightValue + "");
            // Integer arithmetic truncates, e.g. 25 percent gives 25 * 255 / 100 = 63, which
            // becomes the system-wide brightness.
            Settings.System.putInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("SettingNotFoundException", e.toString());
            curBrightnessValue = 0;
            Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();

        }

        try {
            // Auto-sync is set on every apply, on or off, from flagsync.
            if (flagsync) {
                turnAutoSyncOn();
            } else
                turnAutoSyncOff();
        } catch (Exception ex) {
        }

        // the first five entries are seconds, the rest minutes
        if (standbyindex < 5) {
            // For example, an entry of 30 at index 2 gives 30000 ms, while an entry of 2 at index
            // 6 gives 2 * 1000 * 60 = 120000 ms; standbyindex must also be valid for timevalues.
            newTimeoutTime = ConstantData.timevalues[standbyindex] * 1000;
        } else {
            newTimeoutTime = ConstantData.timevalues[standbyindex] * 1000 * 60;
        }
        try {
            // A missing SCREEN_OFF_TIMEOUT setting throws here, before the write, so the timeout
            // is then left unchanged.
            screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);

            Log.e("newTimeoutTime", newTimeoutTime + "");
            Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
            // Re-read only to log the value the system stored.
            screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT);
            Log.e("screenTimeoutMillis", screenTimeoutMillis + "");

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("screenTimeoutMillis SettingNotFoundException ", e.toString());
        }

        // The profile is marked as the active advanced mode and saved under the same "adMode_data"
        // key onCreate reads, so reopening this screen restores these choices.
        advance_mode_data.setAdvancemode(true);
        ConstantData.advancebrighness = false;
        String json = gson.toJson(advance_mode_data);
        bts_sharedPreference.putString("adMode_data", json);
        // Flags 1 tells the caller the profile was applied, as opposed to 0 from Cancel.
        intdata.setFlags(1);
        setResult(RESULT_OK, intdata);
        finish();

    }
}
