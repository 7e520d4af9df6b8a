/*
 * Confirmation screen for a saving profile. Pressing OK sets brightness to a quarter of full, sets
 * the screen-off timeout to 30 seconds, and turns off Wi-Fi and Bluetooth. When devicesize_flag is
 * below 3, it also sets the ringer to vibrate and turns off mobile data, and below API 17 it
 * switches airplane mode off if it is on. The answer goes back through the flags of the launching
 * intent: 1 after OK and 0 after cancel, both with RESULT_OK. onCreate hides the rows that
 * devicesize_flag and the API level rule out, and most steps in onClick sit in separate try blocks
 * so one failure does not stop the others.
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

public class Activity_Super_Saver_Mode extends AppCompatActivity implements View.OnClickListener {

    private Button btnsavingmodeok;
    private Button btnsavingmodecancel;
    private LinearLayout llmobile_data;
    private LinearLayout llflight_mode;
    private LinearLayout llvibrate;
    private LinearLayout llphone_on;

    /**
     * Milliseconds written to SCREEN_OFF_TIMEOUT when OK is pressed.
     */
    private int newTimeoutTime;
    private int screenTimeoutMillis;

    private Window window;
    private WindowManager.LayoutParams lp;
    private int curBrightnessValue;

    private AudioManager mgr=null;
    private BluetoothAdapter mBluetoothAdapter;
    private WifiManager wifiManager;
    private boolean flightmode_enable;
    /**
     * The launching intent, reused to carry the OK/cancel answer back through its flags.
     */
    private Intent intdata;
    private BTS_SharedPreference bts_sharedPreference;
    private int devicesize_flag=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_saving_mode);

        intdata=getIntent();

        window = this.getWindow();
        lp = window.getAttributes();
        bts_sharedPreference = BTS_SharedPreference.getInstance(this);

        // The stored value replaces the field's initial 2; onCreate hides rows by it and onClick
        // skips the vibrate and mobile data steps by it.
        devicesize_flag=bts_sharedPreference.getInt("devicesize_flag");
        mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        btnsavingmodeok = (Button) findViewById(R.id.btnsavingmodeok);
        btnsavingmodecancel = (Button) findViewById(R.id.btnsavingmodecancel);

        llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
        llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
        llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
        llphone_on = (LinearLayout) findViewById(R.id.llphone_on);

        btnsavingmodeok.setOnClickListener(this);
        btnsavingmodecancel.setOnClickListener(this);

        // A devicesize_flag of 3 or more hides the vibrate, phone and mobile data rows. The flight
        // mode row is hidden from API 17 onward in either branch, since AIRPLANE_MODE_ON is not
        // writable by ordinary apps from that level.
        if(devicesize_flag>=3) {


            llvibrate.setVisibility(View.GONE);
            llphone_on.setVisibility(View.GONE);
            llmobile_data.setVisibility(View.GONE);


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
        if (v.getId() == R.id.btnsavingmodeok) {

            // If SCREEN_BRIGHTNESS is missing, getInt throws before anything changes, so both
            // brightness writes are skipped and a toast is shown.
            try {
                curBrightnessValue = android.provider.Settings.System.getInt(
                        getContentResolver(),
                        android.provider.Settings.System.SCREEN_BRIGHTNESS);
                // The window goes to 0.25 of full brightness, and the system setting gets
                // (int)(0.25 * 255) = 63, because 63.75 is truncated.
                lp.screenBrightness = 0.25f;
                window.setAttributes(lp);

                int SysBackLightValue = (int) ((0.25) * 255);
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


            if(devicesize_flag<3) {
                try {
                    // Vibrate mode, not silent; any failure is ignored so the mobile data step
                    // still runs.
                    mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } catch (Exception e) {

                }
                try {

                    // Data is switched off only when ConstantData reports it enabled; exceptions
                    // are logged and do not stop the later steps.
                    if (ConstantData.mobiledata_enable_disable(this)) {
                        ConstantData.turnOnDataConnection(false, Activity_Super_Saver_Mode.this);
                    }

                } catch (Exception e) {
                    Log.e("mobiledata", e.toString());
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {
                        flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                        Log.e("flightmode_enable", flightmode_enable + "");
                        // Unlike the sleep profile, this branch acts only when airplane mode is
                        // on. It writes 0 and broadcasts state false, which turns airplane mode
                        // off; when it is already off, nothing is written.
                        if (flightmode_enable) {

                            Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            intent.putExtra("state", !flightmode_enable);
                            sendBroadcast(intent);
                            Log.e("if", "if");
                        }
                    } catch (Exception e) {
                        Log.e("flightmode_enable", e.toString());
                    }
                }
            }
            else
            {
                // Same airplane-mode step as in the branch above; when devicesize_flag is 3 or
                // more, only the vibrate and mobile data steps are left out.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    try {

                        flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                        Log.e("flightmode_enable", flightmode_enable + "");
                        if (flightmode_enable) {

                            Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                            intent.putExtra("state", !flightmode_enable);
                            sendBroadcast(intent);
                            Log.e("if", "if");
                        }
                    } catch (Exception e) {
                        Log.e("flightmode_enable", e.toString());
                    }
                }
            }
            // Wi-Fi is disabled only when it is enabled; this call is not wrapped in a try block.
            wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);


            }


            try {
                // getDefaultAdapter gives null without Bluetooth hardware. Only an adapter in
                // STATE_ON is disabled, states that are off or between states are left as they
                // are, and exceptions are swallowed.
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


            // 30000 ms, that is a 30-second screen-off timeout.
            newTimeoutTime=30000;

            try {

                // Reads the old timeout, writes the new one, then reads it again for the log. If
                // the first read throws, the write is skipped.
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

            // setFlags replaces all intent flags with 1, which the caller reads as "OK was
            // pressed."
            intdata.setFlags(1);
            setResult(RESULT_OK, intdata);
            finish();

        }
        else if(v.getId() == R.id.btnsavingmodecancel)
        {
            // Cancel also returns RESULT_OK, so only the flag value 0 tells the caller it was a
            // cancel.
            intdata.setFlags(0);
            setResult(RESULT_OK, intdata);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled; it is routed to onBackPressed and marked as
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
        // Back finishes without calling setResult, so the caller receives the activity's default
        // RESULT_CANCELED instead of a flags answer.
        super.onBackPressed();
        finish();
    }
}
