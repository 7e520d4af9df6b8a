/*
 * Wraps one private SharedPreferences file behind a lazily created single instance and offers
 * typed put and get calls plus the key names that callers use. The first getInstance call opens
 * the file with its context. Each put opens its own editor and applies one value, and each get
 * supplies a fixed default when the key is absent.
 */
package com.pridario.cleanmaster.batterysaver.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class BTS_SharedPreference
{
    /**
     * Both the instance and the preferences are static, so once they are created every caller in
     * the process shares the same file handle.
     */
    private static  BTS_SharedPreference bts_sharedPreference;
    private static SharedPreferences preferences;
    private  static final String PREFERENCE_NAME = "BTS_SharedPreference";

    private BTS_SharedPreference(Context context){
        preferences = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static BTS_SharedPreference getInstance(Context context){
        if ( bts_sharedPreference == null){
            bts_sharedPreference = new BTS_SharedPreference(context);
        }
        return  bts_sharedPreference;
    }

    public void putString(String key, String value){
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString(key,value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure, so a get that follows already sees the new value.
        editor.apply();
    }
    /**
     * The boxed parameter is unboxed for the editor, so passing null throws a
     * NullPointerException; putLong and putInt behave the same way.
     */
    public void putBoolean(String key, Boolean value){
        SharedPreferences.Editor editor= preferences.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }
    public void putLong(String key, Long value){
        SharedPreferences.Editor editor= preferences.edit();
        editor.putLong(key,value);
        editor.apply();
    }
    public void putInt(String key, Integer value){
        SharedPreferences.Editor editor= preferences.edit();
        editor.putInt(key,value);
        editor.apply();
    }
    public void putStringSet(String key, Set<String> value) {
        SharedPreferences.Editor editor= preferences.edit();
        editor.putStringSet(key,value);
        editor.apply();}

    public String getString(String key){
        // Returns null when the key has never been written.
        return  preferences.getString(key,null);
    }
    public Boolean getBoolean(String key){
        return  preferences.getBoolean(key,false);
    }
    public Boolean getBoolean(String key, boolean value){
        return  preferences.getBoolean(key,value);
    }
    public long getLong(String key){
        return  preferences.getLong(key,0L);
    }
    public int getInt(String key){
        // Unlike getLong, a missing key yields 1, not 0; use the two-argument overload to get
        // another default.
        return  preferences.getInt(key,1);
    }
    public int getInt(String key, int value){
        return  preferences.getInt(key,value);
    }
    public Set<String> getStringSet(String key) {
        return preferences.getStringSet(key, null);
    }

    public  static void call_logout() {
    }


    /**
     * These keys are shared by callers: the battery details screen reads KEY_battery_details as a
     * JSON string and writes its pager index under KEY_current_item_viewpager.
     */
    public static final String KEY_Battery_Status_Notification = "Battery_Status_Notification";
    public static final String KEY_Start_App_on_Charging="Start_App_on_Charging";
    public static final String KEY_devicesize_flag ="devicesize_flag";
    public static final String KEY_splashflag ="splashflag";
    public static final String KEY_device_data_flag ="device_data_flag";
    public static final String KEY_startflag ="startflag";
    public static final String KEY_modeflag ="modeflag";
    public static final String KEY_mode ="mode";
    public static final String KEY_current_item_viewpager="current_item_viewpager";
    public static final String KEY_screenwidth ="screenwidth";
    public static final String KEY_screenheight = "screenheight";
    public static final String KEY_connecting_plug="connecting_plug";
    public static final String KEY_sound="sound";
    public static final String KEY_sound_mode="sound_mode";
    public static final String KEY_brightness="brightness";
    public static final String KEY_adMode_data="adMode_data";
    public static final String KEY_battery_details="battery_details";
 }
