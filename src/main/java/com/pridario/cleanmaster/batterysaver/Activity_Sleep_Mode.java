/*
 * Confirmation screen for a sleep profile. Pressing OK silences the ringer, dims the screen, turns
 * off mobile data, Wi-Fi and Bluetooth, switches airplane mode on below API 17, and sets the
 * screen-off timeout to 15 seconds. The caller learns the choice from the flags of its own
 * launching intent, sent back as the result: 1 after OK and 0 after cancel, both with RESULT_OK.
 * onCreate hides option rows based on a stored devicesize_flag and the API level, and onClick
 * applies the same devicesize_flag check to mobile data and the same API 17 limit to airplane
 * mode. Most system changes sit in their own try block, so one failure does not stop the rest.
 */
package com.pridario.cleanmaster.batterysaver;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

public class Activity_Sleep_Mode extends AppCompatActivity implements View.OnClickListener {

    private Button btnsleepmodeok;
    private Button btnsleepmodecancel;
    private LinearLayout llmobile_data;
    private LinearLayout llflight_mode;
    private LinearLayout llvibrate;
    private LinearLayout llphone_on;

    /**
     * Milliseconds written to SCREEN_OFF_TIMEOUT when OK is pressed.
     */
    private int newTimeoutTime;
    private int screenTimeoutMillis;

    private BTS_SharedPreference bts_sharedPreference;

    private Window window;
    private WindowManager.LayoutParams lp;
    private int curBrightnessValue;

    /**
     * The launching intent, reused to carry the OK/cancel answer back through its flags.
     */
    private Intent intdata;

    private AudioManager mgr=null;
    protected BluetoothAdapter mBluetoothAdapter;
    protected WifiManager wifiManager;
    /**
     * True when AIRPLANE_MODE_ON reads 1.
     */
    private boolean flightmode_enable;

    private int devicesize_flag=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_mode);

        intdata=getIntent();

        mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        bts_sharedPreference = BTS_SharedPreference.getInstance(this);
        // The stored value replaces the field's initial 2, and both onCreate and onClick branch on
        // it.
        devicesize_flag=bts_sharedPreference.getInt("devicesize_flag");
        btnsleepmodeok = (Button) findViewById(R.id.btnsleepmodeok);
        btnsleepmodecancel = (Button) findViewById(R.id.btnsleepmodecancel);
        llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
        llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
        llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
        llphone_on = (LinearLayout) findViewById(R.id.llphone_on);


        // lp is the attributes object of this window; onClick changes its brightness and applies
        // it again with setAttributes.
        window = this.getWindow();
        lp = window.getAttributes();
        btnsleepmodeok.setOnClickListener(this);
        btnsleepmodecancel.setOnClickListener(this);


        // A devicesize_flag of 3 or more hides the mobile data, vibrate and phone rows. The flight
        // mode row is hidden from API 17 onward in both branches, because from that level
        // AIRPLANE_MODE_ON lives in Settings.Global and ordinary apps cannot write it. This
        // matches the API 17 check in onClick.
        if(devicesize_flag>=3) {
            llmobile_data.setVisibility(View.GONE);
            llvibrate.setVisibility(View.GONE);
            llphone_on.setVisibility(View.GONE);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                llflight_mode.setVisibility(View.GONE);
            }
        }
        else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            llflight_mode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnsleepmodeok) {

            // Silent mode is set first and outside any try block, so it takes effect before the
            // brightness step can fail.
            mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            try {
                // If SCREEN_BRIGHTNESS is missing, getInt throws before anything is changed, so
                // neither the window nor the system brightness is touched and only the toast
                // appears.
                curBrightnessValue = android.provider.Settings.System.getInt(
                        getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS);
                // The window drops to a tenth of full brightness at once, while the system setting
                // gets (int)(0.10 * 255) = 25, because 25.5 is truncated.
                lp.screenBrightness = 0.1f;
                window.setAttributes(lp);

                int SysBackLightValue = (int) ((0.10) * 255);
                Log.e("SysBackLightValue", SysBackLightValue + "");
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS,
                        SysBackLightValue);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Log.e("SettingNotFoundException", e.toString());
                curBrightnessValue = 0;
                Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
            }







            // Mobile data is handled only when devicesize_flag is below 3. Any exception from
            // ConstantData is logged and the remaining steps still run.
            if(devicesize_flag<3) {
                try {

                    if (ConstantData.mobiledata_enable_disable(this)) {
                        ConstantData.turnOnDataConnection(false, Activity_Sleep_Mode.this);
                    }

                } catch (Exception e) {
                    Log.e("mobiledata", e.toString());
                }

                // Reaching the write means flightmode_enable is false, so 1 is written and the
                // broadcast carries state true, which turns airplane mode on. If it is already on,
                // nothing changes. The inner API check repeats the outer one.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                        Log.e("flightmode_enable", flightmode_enable + "");
                        if (!flightmode_enable) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                intent.putExtra("state", !flightmode_enable);
                                sendBroadcast(intent);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("flightmode_enable", e.toString());
                    }
                }
            }
            else
            {
                // Same airplane-mode step as in the branch above; when devicesize_flag is 3 or
                // more, only the mobile data step is left out.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                        Log.e("flightmode_enable", flightmode_enable + "");
                        if (!flightmode_enable) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                intent.putExtra("state", !flightmode_enable);
                                sendBroadcast(intent);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("flightmode_enable", e.toString());
                    }
                }
            }


            // Wi-Fi is switched off only if it is currently enabled; this call sits outside any
            // try block.
            wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);

            }


            try {
                // getDefaultAdapter gives null on devices without Bluetooth. Only an adapter that
                // is fully on gets disabled; an adapter that is off or between states is left
                // alone, and exceptions here are swallowed.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null)
                {
                    if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                        mBluetoothAdapter.disable();
                    }
                    else if(mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
                    {

                    }
                    else
                    {
                        mBluetoothAdapter.getState();
                    }
                }
            }catch (Exception e)
            {

            }


            // 15000 ms, that is a 15-second screen-off timeout.
            newTimeoutTime=15000;

            try {
                // Reads the timeout, writes the new value, then reads it back for the log. If the
                // first read throws, the write is skipped.
                screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
                Log.e("newTimeoutTime",newTimeoutTime+"");
                Log.e("screenTimeoutMillis",screenTimeoutMillis+"");
                android.provider.Settings.System.putInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_OFF_TIMEOUT,newTimeoutTime);
                screenTimeoutMillis = Settings.System.getInt(getContentResolver(),
                        android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
                Log.e("screenTimeoutMillis",screenTimeoutMillis+"");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Log.e("screenTimeoutMillis SettingNotFoundException ",e.toString());
            }
            // setFlags replaces every intent flag with 1, which the caller reads back as "OK was
            // pressed."
            intdata.setFlags(1);
            setResult(RESULT_OK, intdata);
            finish();
        }
        else if(v.getId() == R.id.btnsleepmodecancel)
        {

            // Cancel also returns RESULT_OK, so the caller must check the flags (0 here) to tell
            // cancel from OK.
            intdata.setFlags(0);
            setResult(RESULT_OK, intdata);
            finish();
        }



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled; it acts like a back press and is marked as
        // consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back closes the screen without calling setResult, so the caller gets the activity's
        // default RESULT_CANCELED rather than a flags answer.
        super.onBackPressed();
        finish();
    }
}
