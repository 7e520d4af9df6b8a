package com.pridario.cleanmaster.batterysaver.data;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridario.cleanmaster.batterysaver.widget_Battery_Service;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Process-wide values shared by the screens, the fixed tables they read, and the system changes
 * that the saved power modes apply. The values the splash fills stay null, 0 or false until then.
 */
public class ConstantData {

    /**
     * Created here, so a screen that reads it before any battery broadcast sees zeros, not null.
     */
    public static BtInfo_Data btInfo_Data = new BtInfo_Data();
    /**
     * Rated figures of this device (mAh and hours) as text; standbytime null means none are known.
     */
    public static String batterymAH, standbytime, talktime, internet, music, video;
    public static String[] display_data;
    public static ArrayList<Manufacture> manufactureDatalist = new ArrayList<>();
    /**
     * Standby choices: the first five entries of timevalues are seconds, the rest minutes, and
     * values holds the label of each.
     */
    public static String[] values = {"10 seconds", "15 seconds", "30 seconds", "45 seconds", "50 seconds",
            "1 minute", "2 minutes", "5 minutes", "10 minutes", "30 minutes"};
    public static int[] timevalues = {10, 15, 30, 45, 50, 1, 2, 5, 10, 30};
    public static int screenwidth, screenheight, infocounter;
    /**
     * Cells of the recommendation strip seen at once on phones and on tablets, and the divider
     * allowance in pixels taken off each cell.
     */
    public static int scrool_month_one_time = 4, scrool_month_one_time_tablet = 6, scrool_month_one_time_devide_line = 10;
    /**
     * Timestamps below this are in seconds (10000000000 s is in the year 2286), larger ones in
     * milliseconds.
     */
    public static long compare_time_stamp_full = 10000000000L;
    public static boolean advancebrighness;
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Mode is the extra key that carries one of the three mode names to a mode screen and back.
     */
    public static final String Mode = "Mode";
    public static final String Mode_Super_Power_Saving_Mode = "Super_Power_Saving_Mode";
    public static final String Mode_Sleep_Mode = "Sleep_Mode";
    public static final String Mode_Advance_Customized_Mode = "Advance_Customized_Mode";

    public static final int View_pager_Item_Battery = 0;
    public static final int View_pager_Item_Charge = 1;
    public static final int View_pager_Item_Mode = 2;
    public static final int View_pager_Item_Task_killer = 3;
    public static final int View_pager_Item_Details = 4;

    /**
     * BatteryManager health, status and plugged codes, keyed by the code as text.
     */
    public static Hashtable<String, String> bat_health_hashTable = new Hashtable<>();
    public static Hashtable<String, String> bat_status_hashTable = new Hashtable<>();
    public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<>();

    static {
        bat_health_hashTable.put("1", "Unknown");
        bat_health_hashTable.put("2", "Good");
        bat_health_hashTable.put("3", "Overheat");
        bat_health_hashTable.put("4", "Dead");
        bat_health_hashTable.put("5", "Over voltage");
        bat_health_hashTable.put("6", "Unspecified failure");
        bat_health_hashTable.put("7", "Cold");

        bat_status_hashTable.put("1", "Unknown");
        bat_status_hashTable.put("2", "Charging");
        bat_status_hashTable.put("3", "Discharging");
        bat_status_hashTable.put("4", "Not charging");
        bat_status_hashTable.put("5", "Full");

        bat_plugged_hashTable.put("0", "Unplugged");
        bat_plugged_hashTable.put("1", "AC");
        bat_plugged_hashTable.put("2", "USB");
        bat_plugged_hashTable.put("4", "Wireless");
        bat_plugged_hashTable.put("8", "Dock");
    }

    /**
     * Starts the battery service that keeps the widget drawn; starting it again is harmless.
     */
    public static void connectToBatteryService(Context context) {
        connectToBatteryService(context, true);
    }

    /**
     * Starts the battery service for true and stops it for false.
     */
    public static void connectToBatteryService(Context context, boolean start) {
        Intent intent = new Intent(context, widget_Battery_Service.class);
        if (start) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }

    /**
     * The system's battery usage screen.
     */
    public static Intent call_power_usage_summery(Context context) {
        return new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
    }

    /**
     * Records a screen view, with an optional extra text, through the analytics stand-in.
     */
    public static void set_firebase_analitics(Context context, String screen, String extra) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screen);
        bundle.putString("extra", extra);
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", bundle);
    }

    /**
     * Formats a byte count with one decimal, e.g. 1500000 gives "1.5 MB" with si and 1572864
     * gives "1.5 MiB" without; counts below one step stay in bytes.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Reads the state through the hidden getMobileDataEnabled method by reflection. Any failure,
     * including a missing method, returns false.
     */
    public static boolean mobiledata_enable_disable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Method method;
        boolean mobileDataEnabled = false;
        try
        {
            method = Class.forName(cm.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
// get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(cm);
            Log.e("mobileDataEnabled",""+mobileDataEnabled);
        }
        catch (Exception e)
        {
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }

    /**
     * Switches mobile data through hidden APIs by reflection. On API 8 this goes through the
     * telephony interface, and on later versions through the connectivity manager's mService
     * field. Returns true only if the reflective call completed; any exception returns false.
     */
    public static boolean turnOnDataConnection(boolean enable, Context context) {
        try {
            Object connectivityManager;
            Class connMgrClass;
            Method connectivityManagerMethod;
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

               /* Use reflection to get mobile data on/off */
                connMgrClass = Class.forName(telephonyService.getClass().getName());
                connectivityManagerMethod = connMgrClass.getDeclaredMethod("getITelephony");
                connectivityManagerMethod.setAccessible(true);
                connectivityManager = connectivityManagerMethod.invoke(telephonyService);
                connMgrClass = Class.forName(connectivityManager.getClass().getName());
                connectivityManagerMethod = (enable) ? connMgrClass.getDeclaredMethod("enableDataConnectivity") : connMgrClass.getDeclaredMethod("disableDataConnectivity");
                connectivityManagerMethod.setAccessible(true);
                connectivityManagerMethod.invoke(connectivityManager);
            }
            else {
                final ConnectivityManager conman = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                   /* Use reflection to get mobile data on/off*/
                connMgrClass = Class.forName(conman.getClass().getName());
                Field connectivityManagerField = connMgrClass.getDeclaredField("mService");
                connectivityManagerField.setAccessible(true);
                connectivityManager = connectivityManagerField.get(conman);
                connMgrClass = Class.forName(connectivityManager.getClass().getName());
                connectivityManagerMethod = connMgrClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                connectivityManagerMethod.setAccessible(true);
                connectivityManagerMethod.invoke(connectivityManager, enable);
            }
            return true;
        }
        catch (Exception e) {
            Log.e("error turning on/off data", "error turning on/off data");
            return false;
        }
    }

    /**
     * What the OK button of Activity_Super_Saver_Mode applies, without the window: brightness a
     * quarter of full (63), below devicesize_flag 3 the ringer on vibrate and mobile data off,
     * below API 17 airplane mode off, Wi-Fi and Bluetooth off, and a 30-second screen timeout.
     */
    public static void super_Powersaving(Context context, int devicesize_flag) {
        put_system_int(context, Settings.System.SCREEN_BRIGHTNESS, (int) ((0.25) * 255));
        if (devicesize_flag < 3) {
            set_ringer(context, AudioManager.RINGER_MODE_VIBRATE);
            mobile_data_off(context);
        }
        set_airplane_mode(context, false);
        radios_off(context);
        put_system_int(context, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    /**
     * What the OK button of Activity_Sleep_Mode applies, without the window: ringer silent,
     * brightness a tenth of full (25), below devicesize_flag 3 mobile data off, below API 17
     * airplane mode on, Wi-Fi and Bluetooth off, and a 15-second screen timeout.
     */
    public static void sleep_mode(Context context, int devicesize_flag) {
        set_ringer(context, AudioManager.RINGER_MODE_SILENT);
        put_system_int(context, Settings.System.SCREEN_BRIGHTNESS, (int) ((0.10) * 255));
        if (devicesize_flag < 3) {
            mobile_data_off(context);
        }
        set_airplane_mode(context, true);
        radios_off(context);
        put_system_int(context, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
    }

    /**
     * Ringer, brightness and screen timeout of a saved custom profile, computed as
     * set_advance_customiezed_mode computes them: with both mute and vibrate set, vibrate is the
     * mode left in place, and with neither the ringer is not touched.
     */
    public static void customize_mode(Context context, boolean mute, boolean vibrate, int brightnessPercent, int standbyindex, int devicesize_flag) {
        if (mute) {
            set_ringer(context, AudioManager.RINGER_MODE_SILENT);
        }
        if (vibrate) {
            set_ringer(context, AudioManager.RINGER_MODE_VIBRATE);
        }
        // percent to the system's 0..255 backlight range
        put_system_int(context, Settings.System.SCREEN_BRIGHTNESS, brightnessPercent * 255 / 100);
        // the first five entries are seconds, the rest minutes
        if (standbyindex < 5) {
            put_system_int(context, Settings.System.SCREEN_OFF_TIMEOUT, timevalues[standbyindex] * 1000);
        } else {
            put_system_int(context, Settings.System.SCREEN_OFF_TIMEOUT, timevalues[standbyindex] * 1000 * 60);
        }
    }

    /**
     * Leaves a mode: ringer normal (and media and notification volume 7, the top step, where
     * devicesize_flag is 3 or more), brightness 127 and a 1-minute screen timeout.
     */
    public static void off(Context context, int devicesize_flag) {
        set_ringer(context, AudioManager.RINGER_MODE_NORMAL);
        if (devicesize_flag >= 3) {
            try {
                AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                mgr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                mgr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
            } catch (Exception e) {
                Log.e("setStreamVolume", e.toString());
            }
        }
        put_system_int(context, Settings.System.SCREEN_BRIGHTNESS, 127);
        put_system_int(context, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    /**
     * Each step below catches its own failure, so one refused setting does not stop the rest.
     */
    private static void set_ringer(Context context, int ringerMode) {
        try {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
        } catch (Exception e) {
            Log.e("setRingerMode", e.toString());
        }
    }

    private static void put_system_int(Context context, String name, int value) {
        try {
            Log.e(name, value + "");
            Settings.System.putInt(context.getContentResolver(), name, value);
        } catch (Exception e) {
            Log.e(name, e.toString());
        }
    }

    /**
     * Data is switched off only when it reads as enabled.
     */
    private static void mobile_data_off(Context context) {
        try {
            if (mobiledata_enable_disable(context)) {
                turnOnDataConnection(false, context);
            }
        } catch (Exception e) {
            Log.e("mobiledata", e.toString());
        }
    }

    /**
     * Below API 17 only, where apps may write AIRPLANE_MODE_ON: writes the wanted state when it
     * differs and broadcasts it in "state", as the mode screens do.
     */
    public static void set_airplane_mode(Context context, boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                boolean flightmode_enable = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                if (flightmode_enable != enable) {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enable ? 1 : 0);
                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", enable);
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
                Log.e("flightmode_enable", e.toString());
            }
        }
    }

    /**
     * Wi-Fi off when enabled; Bluetooth off only when fully on (null without Bluetooth hardware).
     */
    private static void radios_off(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
            }
        } catch (Exception e) {
            Log.e("wifi", e.toString());
        }
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                mBluetoothAdapter.disable();
            }
        } catch (Exception e) {
            Log.e("bluetooth", e.toString());
        }
    }
}
