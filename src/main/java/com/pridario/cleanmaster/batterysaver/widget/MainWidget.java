/*
 * Drives a home-screen widget that shows the on/off state of several device settings, a sound and
 * brightness level, and the battery charge. onUpdate builds one RemoteViews from a single layout,
 * sets each icon from the current system state, fills the battery views from the sticky battery
 * broadcast, and wires eight views to broadcasts aimed at AirplaneModeReceiver, each with its own
 * action string. onEnabled registers this provider instance for battery changes, and onReceive
 * then pushes partial updates that touch only the battery views. The static remoteViews is shared:
 * onUpdate, getBatteryLevel and onReceive all write into it, so getBatteryLevel relies on onUpdate
 * having created it first.
 */
package com.pridario.cleanmaster.batterysaver.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class MainWidget extends AppWidgetProvider {

    private static final String TAG = "MainWidget";

    /**
     * Holds the provider instance registered for battery broadcasts, or null when none is
     * registered in this process. It is static so it outlives the short-lived provider objects,
     * and onUpdate treats null as the signal to register again.
     */
    private static BroadcastReceiver registeredReceiver = null;
    /**
     * Rebuilt by onUpdate and by onReceive. The toggle methods and getBatteryLevel write into
     * whatever object this field holds at the time.
     */
    public static RemoteViews remoteViews;
    private boolean gps_enabled = false;
    private boolean flightmode_enable = false;
    private BTS_SharedPreference bts_sharedPreference;
    public static final String ACTION_WIDGET_WIFI = "ActionReceiverWifi";
    public static final String ACTION_WIDGET_BLUETOOTH = "ActionReceiverBluetooth";
    public static final String ACTION_WIDGET_DATA = "ActionReceiverData";
    public static final String ACTION_WIDGET_GPS = "ActionReceiverGPS";
    public static final String ACTION_WIDGET_AIRPLANE = "ActionReceiverAirplane";
    public static final String ACTION_WIDGET_SOUND = "ActionReceiverSound";
    public static final String ACTION_WIDGET_BRIGHTNESS = "ActionReceiverBrightness";
    public static final String ACTION_WIDGET_HOTSPOT = "ActionReceiverHotspot";
    public static final String ACTION_WIDGET_BATTERYSTATUS = "ActionReceiverBatteryStatus";
    private int currentPercent;
    /**
     * Screen size class from isTablet, from 1 small to 4 xlarge. It stays at 2 until onUpdate
     * reads the cached value, and togglesound branches on it.
     */
    private int devicesize_flag = 2;
    private int sound_mode;
    /**
     * Last brightness setting read. When the setting is missing it falls back to 25, which selects
     * the lowest brightness icon.
     */
    private int curBrightnessValue = 25;
    private AudioManager audio_mngr;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A new process (the old one killed after onEnabled) has lost the battery receiver.
        if (registeredReceiver == null) {
            onEnabled(context);
        }
        // A stored size class of 0 is treated as not yet computed. isTablet never returns 0, so
        // the size class is computed on the first update and then cached.
        bts_sharedPreference = BTS_SharedPreference.getInstance(context);
        devicesize_flag = bts_sharedPreference.getInt("devicesize_flag");
        if (devicesize_flag == 0) {
            devicesize_flag = isTablet(context);
            bts_sharedPreference.putInt("devicesize_flag", devicesize_flag);
        }

        // Must be created before the toggle methods and getBatteryLevel run, because they all
        // write into this object rather than returning values.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_wifi_options);

        // Each toggle icon follows one naming pattern: the drawable with an underscore before 36
        // marks the setting as on, and the one without marks it as off.
        toggleWifi(context, remoteViews);
        togglebluetooth(context, remoteViews);

        toggleGPS(context, remoteViews);
        toggleFlight_mode(context, remoteViews);

        toggledata(context, remoteViews);
        togglesound(context, remoteViews);
        togglebrightness(context, remoteViews);

        // Reads the battery state once so the widget shows a charge right away, without waiting
        // for the next battery broadcast.
        getBatteryLevel(context);


        Intent intent_airplane = new Intent(context, AirplaneModeReceiver.class);
        intent_airplane.setAction(ACTION_WIDGET_AIRPLANE);
        // All eight PendingIntents share request code 0 and the same receiver class. They stay
        // distinct only because their actions differ, since PendingIntent matching compares the
        // action; giving two buttons the same action would make them share one PendingIntent.
        PendingIntent pendingIntent_Airplane = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_airplane, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnFlightmode, pendingIntent_Airplane);

        Intent intent_wifi = new Intent(context, AirplaneModeReceiver.class);
        intent_wifi.setAction(ACTION_WIDGET_WIFI);
        PendingIntent pendingIntent_wifi = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_wifi, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnwifi, pendingIntent_wifi);

        Intent intent_bluetooth = new Intent(context, AirplaneModeReceiver.class);
        intent_bluetooth.setAction(ACTION_WIDGET_BLUETOOTH);
        PendingIntent pendingIntent_bluetooth = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_bluetooth, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnbluetooth, pendingIntent_bluetooth);

        Intent intent_data = new Intent(context, AirplaneModeReceiver.class);
        intent_data.setAction(ACTION_WIDGET_DATA);
        PendingIntent pendingIntent_data = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_data, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnData, pendingIntent_data);

        Intent intent_gps = new Intent(context, AirplaneModeReceiver.class);
        intent_gps.setAction(ACTION_WIDGET_GPS);
        PendingIntent pendingIntent_gps = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_gps, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.imgbtngps, pendingIntent_gps);

        Intent intent_sound = new Intent(context, AirplaneModeReceiver.class);
        intent_sound.setAction(ACTION_WIDGET_SOUND);
        PendingIntent pendingIntent_sound = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_sound, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnSound, pendingIntent_sound);

        Intent intent_brightness = new Intent(context, AirplaneModeReceiver.class);
        intent_brightness.setAction(ACTION_WIDGET_BRIGHTNESS);
        PendingIntent pendingIntent_brightness = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_brightness, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.imgbtnbrightness, pendingIntent_brightness);

        Intent intent_battery_status = new Intent(context, AirplaneModeReceiver.class);
        intent_battery_status.setAction(ACTION_WIDGET_BATTERYSTATUS);
        PendingIntent pendingIntent_battery_status = PendingIntent.getBroadcast(context, 0/* no requestCode */, intent_battery_status, 0 /* no flags */);
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text, pendingIntent_battery_status);

        // update the widget.
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh RemoteViews carries only the battery views set below. It is pushed as a partial
        // update on a battery change, so the icons and click handlers set by onUpdate stay; other
        // actions push nothing here.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_wifi_options);

        // Battery broadcasts reach this provider through the runtime registration in onEnabled.
        // The widget's own system broadcasts arrive here too and go on to super.
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // Reads the standard level, scale and status extras, with -1 marking a missing level
            // or scale.
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int batteryStatus = intent.getIntExtra("status", 0);
            // A level of 0 leaves the views unchanged.
            if (level != -1 && scale != -1 && level != 0) {
                // For example, level 230 with scale 255 gives 23000/255 = 90, because integer
                // division truncates; level 45 with scale 100 gives 45.
                currentPercent = level * 100 / scale;

                remoteViews.setTextViewText(R.id.txtbattery_text, "" + currentPercent + "%");
                // Uses the same width rule as getBatteryLevel, so the bar is as long as the charge
                // percentage.
                Bitmap bmp = Bitmap.createBitmap(115 * currentPercent / 100,
                        65, Bitmap.Config.ARGB_8888);
                // eraseColor paints the whole bitmap a single color, so only the bitmap's width
                // shows the charge.
                bmp.eraseColor(context.getResources().getColor(R.color.widgetcolor));
                remoteViews.setImageViewBitmap(R.id.imgfill, bmp);

                // The charge mark shows while charging or full and is hidden for every other
                // status.
                if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                    remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
                }
            }

            // update the battery views of the widget.
            ComponentName thisWidget = new ComponentName(context, MainWidget.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // A partial update applies only the actions recorded above, and applies them to every
            // instance of this widget. The click handlers and toggle icons set by onUpdate are
            // left as they are.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(thisWidget), remoteViews);
        }
        // AppWidgetProvider dispatches the standard widget actions to onUpdate, onEnabled and
        // onDisabled. A battery change is not one of those actions, so it has no further effect
        // there.
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        Log.d(TAG, "Registering BatteryLine broadcast receiver...");
        // Registers this object itself, so its onReceive gets every battery change. The
        // application context is used because the Context handed to a manifest receiver cannot
        // register receivers. Because the battery broadcast is sticky, its current value is
        // delivered right after registration.
        registeredReceiver = this;
        context.getApplicationContext().registerReceiver(
                registeredReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(TAG, "Cleaning up Battery Line...");
        if (registeredReceiver != null) {
            try {
                // Unregistering can throw if the receiver is not registered in this process. The
                // exception is only logged, and the finally block still clears the field so a
                // later onUpdate registers again.
                context.getApplicationContext().unregisterReceiver(registeredReceiver);
            } catch (Exception e) {
                Log.d(TAG, "Unable to deregister broadcast receiver: " + e);
            } finally {
                registeredReceiver = null;
            }
        }
    }

    public void getBatteryLevel(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and just returns the sticky battery intent,
        // which is the last battery state broadcast.
        Intent battery = context.getApplicationContext().registerReceiver(null, filter);
        int level = battery.getIntExtra ("level", -1);
        int scale = battery.getIntExtra ("scale", -1);
        int batteryStatus = battery.getIntExtra("status", 0);
        Log.e(" main widget level", "" + level);
        Log.e(" main widget scale", "" + scale);
        // Leaves the battery views at their layout defaults when the extras are missing or the
        // level is 0.
        if (level == -1 || scale == -1 || level == 0)
            return;
        currentPercent = level * 100 / scale;
        remoteViews.setTextViewText(R.id.txtbattery_text, "" + currentPercent + "%");
        // The fill bitmap is 115 pixels wide at 100 percent and always 65 high; 90 percent gives
        // 115*90/100 = 103; the division is integer and truncates.
        Bitmap bmp = Bitmap.createBitmap(115 * currentPercent / 100,
                65, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(context.getResources().getColor(R.color.widgetcolor));
        remoteViews.setImageViewBitmap(R.id.imgfill, bmp);

        // The charge mark shows while the battery is charging or full and is hidden for every
        // other status.
        if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
            remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
        }
    }

    private void togglebrightness(Context context, RemoteViews remoteViews) {
        try {
            // The thresholds below assume the setting lies in the range 0 to 255.
            curBrightnessValue = android.provider.Settings.System.getInt(context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue", "" + curBrightnessValue);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("SettingNotFoundException", "" + e.toString());
            curBrightnessValue = 25;
        }

        // A value of 0, or any value above 255, sets no icon, so the layout's own image stays. For
        // example, 100 falls in the 64 to 127 band and selects the third icon.
        if (curBrightnessValue != 0) {
            if (curBrightnessValue <= 25) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_1_36);
            } else if (curBrightnessValue <= 63) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_2_36);
            } else if (curBrightnessValue <= 127) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_3_36);
            } else if (curBrightnessValue <= 191) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_4_36);
            } else if (curBrightnessValue <= 255) {
                remoteViews.setImageViewResource(R.id.imgbtnbrightness, R.drawable.brightness_5_36);
            }
        }
    }

    private void togglesound(Context context, RemoteViews remoteViews) {
        audio_mngr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Large and xlarge screens (size class 3 or more) show the media volume level. For
        // example, volume 0 shows silent, 1 to 2 shows level one, 3 to 6 shows level two, and 7 or
        // more shows level three. Smaller screens show the ringer mode instead.
        if (devicesize_flag >= 3) {
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (sound_mode <= 0) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);
            } else if (sound_mode <= 2) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_1_32);
            } else if (sound_mode >= 7) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
            } else {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_2_32);
            }
        } else {
            // Any ringer mode other than the three checked sets no icon.
            sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.silent_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                remoteViews.setImageViewResource(R.id.imgbtnSound, R.drawable.sound_3_32);
            }
        }
    }

    private void toggledata(Context context, RemoteViews remoteViews) {
        boolean mobileDataEnabled;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            // Looks up getMobileDataEnabled by reflection on the concrete class of the service.
            // getDeclaredMethod finds only methods declared by that exact class, not inherited
            // ones, so a missing method throws.
            Class cmClass = Class.forName(cm.getClass().getName());
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
            if (mobileDataEnabled) {
                remoteViews.setImageViewResource(R.id.imgbtnData, R.drawable.data_36);
            } else {
                remoteViews.setImageViewResource(R.id.imgbtnData, R.drawable.data36);
            }
            Log.e("mobileDataEnabled", "" + mobileDataEnabled);
        } catch (Exception e) {
            remoteViews.setImageViewResource(R.id.imgbtnData, R.drawable.data36);
        }

    }

    private void toggleWifi(Context context, RemoteViews remoteViews) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // isWifiEnabled is true only in the fully enabled state, so Wi-Fi that is still switching
        // on shows as off.
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        if (wifiEnabled) {
            remoteViews.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi_36);
        } else {
            remoteViews.setImageViewResource(R.id.imgbtnwifi, R.drawable.wifi36);
        }
    }

    private void togglebluetooth(Context context, RemoteViews remoteViews) {
        // A null default adapter means the device has no Bluetooth; that case shows the same off
        // icon as a disabled adapter.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            // Device supports Bluetooth
            if (mBluetoothAdapter.isEnabled()) {
                remoteViews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh_36);
            } else {
                remoteViews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);
            }
        } else {
            // Device does not support Bluetooth
            remoteViews.setImageViewResource(R.id.imgbtnbluetooth, R.drawable.bluetooh36);
        }
    }

    @SuppressLint("NewApi")
    private void toggleFlight_mode(Context context, RemoteViews remoteViews) {
        try {
            // From API 17 the airplane mode flag is read from Settings.Global; older releases keep
            // it in Settings.System. In both cases 1 means on, and a missing value defaults to 0,
            // which means off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                flightmode_enable = Settings.Global.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            } else {
                flightmode_enable = Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            }
            if (flightmode_enable) {
                remoteViews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight_36);
            } else {
                remoteViews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);
            }
            Log.e("flightmode_enable", "" + flightmode_enable);
        } catch (Exception e) {
            // Any exception while reading the setting shows airplane mode as off.
            remoteViews.setImageViewResource(R.id.imgbtnFlightmode, R.drawable.flight36);
        }
    }

    private void toggleGPS(Context context, RemoteViews remoteViews) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-based location alone still shows as off.
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("on activity result", "" + gps_enabled);
        if (gps_enabled) {
            remoteViews.setImageViewResource(R.id.imgbtngps, R.drawable.gps_36);

        } else {
            remoteViews.setImageViewResource(R.id.imgbtngps, R.drawable.gps36);
        }
    }

    /**
     * Returns a size class for the screen: 4 xlarge, 3 large, 2 normal, 1 small,
     * 2 when the size is undefined.
     */
    public int isTablet(Context context) {
        Log.e("screenLayout", "" + context.getResources().getConfiguration().screenLayout);
        Log.e("SCREENLAYOUT_SIZE_MASK", "" + (Configuration.SCREENLAYOUT_SIZE_MASK));
        boolean xlarge = false;
        boolean large = false;
        boolean nrml = false;
        boolean small = false;

        // Masking screenLayout keeps only the size bits, so at most one of the four comparisons
        // below can be true.
        if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            xlarge = true;
        }
        Log.e("xlarge", "" + xlarge);

        if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            large = true;
        }
        Log.e("large", "" + large);

        if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)) {
            nrml = true;
        }
        Log.e("nrml", "" + nrml);

        if (((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)) {
            small = true;
        }
        Log.e("small", "" + small);

        int device_flag = 2;
        if (xlarge)
            device_flag = 4;
        else if (large)
            device_flag = 3;
        else if (nrml)
            device_flag = 2;
        else if (small)
            device_flag = 1;
        else
            device_flag = 2;

        // togglesound treats 3 and above as a large screen and switches to reading the media
        // volume.
        return device_flag;
    }

}
