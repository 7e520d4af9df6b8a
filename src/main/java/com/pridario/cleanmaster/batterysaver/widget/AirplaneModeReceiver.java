/*
 * Receives the clicks of MainWidget's buttons and does what the matching toggle of the battery page
 * does: Wi-Fi and Bluetooth are switched, mobile data, GPS and (from API 17) airplane mode open
 * their settings screens, sound and brightness move one step, and the battery text opens the
 * battery usage screen. Screens are started as a new task, since a receiver has no activity.
 * Afterwards every MainWidget is redrawn so the icons show the new state.
 */
package com.pridario.cleanmaster.batterysaver.widget;

import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

@SuppressWarnings("deprecation")
public class AirplaneModeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        try {
            switch (action) {
                case MainWidget.ACTION_WIDGET_WIFI:
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
                    break;
                case MainWidget.ACTION_WIDGET_BLUETOOTH:
                    // No adapter means no Bluetooth on the device; turning-on is left alone and
                    // turning-off is turned back on, as on the battery page.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                            mBluetoothAdapter.disable();
                        } else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF
                                || mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                            mBluetoothAdapter.enable();
                        }
                    }
                    break;
                case MainWidget.ACTION_WIDGET_DATA:
                    start_new_task(context, new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(
                            "com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity")));
                    break;
                case MainWidget.ACTION_WIDGET_GPS:
                    start_new_task(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    break;
                case MainWidget.ACTION_WIDGET_AIRPLANE:
                    toggle_airplane(context);
                    break;
                case MainWidget.ACTION_WIDGET_SOUND:
                    toggle_sound(context);
                    break;
                case MainWidget.ACTION_WIDGET_BRIGHTNESS:
                    toggle_brightness(context);
                    break;
                case MainWidget.ACTION_WIDGET_BATTERYSTATUS:
                    start_new_task(context, ConstantData.call_power_usage_summery(context));
                    break;
                default:
                    return;
            }
        } catch (Exception e) {
            Log.e("AirplaneModeReceiver " + action + " Exception", "" + e.toString());
        }

        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            new MainWidget().onUpdate(context, appWidgetManager,
                    appWidgetManager.getAppWidgetIds(new ComponentName(context, MainWidget.class)));
        } catch (Exception e) {
            Log.e("AirplaneModeReceiver onUpdate Exception", "" + e.toString());
        }
    }

    private void start_new_task(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Below API 17 ConstantData writes the other state and broadcasts it; from API 17 only the
     * system may write it, so the airplane mode settings screen is opened, or the general settings
     * screen where that one is missing.
     */
    private void toggle_airplane(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ConstantData.set_airplane_mode(context, Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 0);
        } else {
            try {
                start_new_task(context, new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
            } catch (Exception e) {
                start_new_task(context, new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * On large screens (devicesize_flag 3 or more) the music and notification volume go
     * 7 and up→0, 0→2, 1..2→4, 3..6→7; elsewhere the ringer goes normal→silent→vibrate→normal,
     * and the new mode is saved under "sound_mode" as 0, 1 or 2.
     */
    private void toggle_sound(Context context) {
        BTS_SharedPreference bts_sharedPreference = BTS_SharedPreference.getInstance(context);
        AudioManager audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (bts_sharedPreference.getInt("devicesize_flag") >= 3) {
            int sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            int volume;
            if (sound_mode >= 7) {
                volume = 0;
            } else if (sound_mode <= 0) {
                volume = 2;
            } else if (sound_mode <= 2) {
                volume = 4;
            } else {
                volume = 7;
            }
            audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
        } else {
            int sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
            } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    /**
     * Writes the next of the five system brightness steps 25, 63, 127, 191 and 255 (10, 25, 50,
     * 75 and 100 %), after the band the current value is in; the top band wraps to 25. A missing
     * setting counts as 25, as in MainWidget.
     */
    private void toggle_brightness(Context context) {
        int curBrightnessValue;
        try {
            curBrightnessValue = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("SettingNotFoundException", "" + e.toString());
            curBrightnessValue = 25;
        }
        int SysBackLightValue;
        if (curBrightnessValue <= 25) {
            SysBackLightValue = 63;
        } else if (curBrightnessValue <= 63) {
            SysBackLightValue = 127;
        } else if (curBrightnessValue <= 127) {
            SysBackLightValue = 191;
        } else if (curBrightnessValue <= 191) {
            SysBackLightValue = 255;
        } else {
            SysBackLightValue = 25;
        }
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
    }
}
