/*
 * Shows the battery charge as a wave gauge and a row of quick toggles (Wi-Fi, Bluetooth, GPS,
 * airplane mode, brightness, mobile data, sound, screen timeout), plus a switch that applies a
 * saved power-saving mode. onCreateView binds the views, calls layout_for_options to paint every
 * toggle icon from the current system state, and registers six broadcast receivers. The battery
 * receiver feeds the gauge, and the other receivers call layout_for_options again (the
 * connectivity one repaints only the data icon), so icons follow changes made outside the app.
 * onClick changes a setting directly where the platform allows it and otherwise opens a system
 * settings screen; onActivityResult repaints the GPS icon on return. Shared preferences hold the
 * chosen mode, its on/off flag, a device size flag and the pager position, and onDestroyView
 * unregisters the receivers.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.google.gson.Gson;
import com.pridario.cleanmaster.batterysaver.Activity_Main_Navigation;
import com.pridario.cleanmaster.batterysaver.Activity_Optimize;
import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.Advance_Mode_data;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

import java.lang.reflect.Method;

/**
 * Must be hosted by Activity_Main_Navigation, because onAttach casts to it. The host must also be
 * an AppCompatActivity, because onCreate reads its support action bar.
 */
public class Fragment_Battery extends Fragment implements View.OnClickListener {
    private Activity_Main_Navigation activity_main_navigation;
    private ActionBar actionBar;
    private LocationManager service;
    private boolean gps_enabled=false;
    /**
     * Brightness step counter shared by layout_for_options and the brightness click.
     * layout_for_options sets it to 1–4 or 0 from the system brightness. Each click adds one and
     * maps 1–5 to 10%, 25%, 50%, 75% and 100%, resetting to 0 after 5 so the next click wraps to
     * 10%.
     */
    private int brighnessvalue=0;
    /**
     * System brightness on the 0–255 scale, read in layout_for_options. When the setting cannot be
     * read, 25 is used, which lands in the lowest step.
     */
    private int curBrightnessValue=25;
    private AudioManager audio_mngr;
    private int sound_mode;
    private boolean flightmode_enable;
    private ConnectivityManager connMgr;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Standby time taken from the saved advanced mode data and passed on to
     * ConstantData.customize_mode.
     */
    private int standbyindex=0;
    /**
     * Holds the screen-off timeout in milliseconds right after it is read. In the timeout click it
     * is then overwritten with the 0–5 index of the next value, which is passed to
     * setTimeout_screen_off.
     */
    private int setTimeout =0;
    private WifiManager wifiManager;
    /**
     * Window of the host activity and its attributes, both captured in layout_for_options. The
     * brightness click writes screenBrightness into lp and pushes it back, so layout_for_options
     * must have run before that click.
     */
    private Window window;
    private WindowManager.LayoutParams lp;
    private WaveProgressView img_battery_fill;
    private int level=0;
    private int scale;
    private int status;
    private int health;
    private int icon_small;
    private int plugged;
    private int voltage;
    private String technology;
    private boolean present;
    private int temperature;
    /**
     * Last charge percentage computed from level and scale, written by both the battery receiver
     * and baterrylevel.
     */
    private int currentPercent =0;
    private   ImageView imgbtnwifi,imgbtnbluetooth,imgbtngps,imgbtnFlightmode,imgbtnbrightness,imgbtnData,imgbtnSound,imgbtnTimeout;
    private  TextView txtData,txtSound,txtTimeout;
    private LinearLayout llwifi,llbluetooth,llgps,llFlightmode,llbrightness;
    private LinearLayout  ll_task_killer_clean,llData,llSound,llTimeout;
    private TextView txtwifi,txtbluetoothoption,txtbrightnessoption,txtgpsoption,txtFlightmodeoption,txt_optimize;
    private SwitchCompat swtch_mode_name;
    private TextView txt_mode_name;
    private Broadcast_BatteryInfo_Receiver batteryInfoReceiver;
    private BatteryWIFIReceiver wifireceiver;
    private  BatteryBluetoothReceiver  bluetoothreceiver;
    private BatteryFlightModeReceiver flightmodereceiver;
    private BatteryGPSModeReceiver gpsmodereceiver;
    private BatteryMobile_DataReceiver mobile_dataReceiver;
    /**
     * Result of isConnect, i.e. whether a cellular network is connected, used to pick the data
     * icon.
     */
    private boolean mobiledata =false;
    private BTS_SharedPreference bts_sharedPreference;
    /**
     * Read once from preferences in onCreate. A value of 3 or more makes the sound toggle step the
     * music volume; lower values make it cycle the ringer mode.
     */
    private int devicesize_flag;
    private Advance_Mode_data advance_mode_data;
    /**
     * Saved mode number: 1 shows the super power saving label, 2 the sleep label and 3 the
     * advanced customized label. It is reread from preferences in layout_for_options before each
     * use.
     */
    private int modeprefdata=1;
    /**
     * Whether the saved mode is switched on, mirrored in the "modeflag" preference.
     */
    private boolean modebooleanflag=false;
    private String stradMode_data;
    private boolean isVibrateindex=false;
    private boolean isMuteindex=false;
    /**
     * Brightness for the advanced mode, overwritten from the parsed advanced mode data before it
     * is applied.
     */
    private int brighness=63;
    private int paramswidhtvaleu;

    /**
     * Records this page as the current view pager item whenever it becomes visible; nothing is
     * written when it is hidden.
     */
    public  void  setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);

        if(isVisibleToUser)
        {
            bts_sharedPreference= BTS_SharedPreference.getInstance(getActivity());
            bts_sharedPreference.putInt("current_item_viewpager", ConstantData.View_pager_Item_Battery);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not Activity_Main_Navigation. The reference is
        // later used to open the task killer page.
        activity_main_navigation = (Activity_Main_Navigation) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // This cast requires an AppCompatActivity host; its support action bar is kept in
        // actionBar.
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        actionBar = activity.getSupportActionBar();
        service = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        audio_mngr = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        // devicesize_flag is read only here. mode and modeflag are read again in onCreateView and
        // layout_for_options, so later changes to them are picked up.
        bts_sharedPreference= BTS_SharedPreference.getInstance(getActivity());
        devicesize_flag = bts_sharedPreference.getInt("devicesize_flag");
        modeprefdata=bts_sharedPreference.getInt("mode");
        modebooleanflag=bts_sharedPreference.getBoolean("modeflag");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_battery, container, false);
        modeprefdata=bts_sharedPreference.getInt("mode");
        modebooleanflag=bts_sharedPreference.getBoolean("modeflag");
        txt_optimize=(TextView)view.findViewById(R.id.txt_optimize);
        ll_task_killer_clean= (LinearLayout) view.findViewById(R.id.ll_task_killer_clean);
        swtch_mode_name= (SwitchCompat) view.findViewById(R.id.swtch_mode_name);
        txt_mode_name= (TextView) view.findViewById(R.id.txt_mode_name);
        img_battery_fill = (WaveProgressView) view.findViewById(R.id.img_battery_fill);
        // Drops the alpha byte and formats the remaining RGB as a six-digit hex string, since
        // setWaveColor takes a color string. For example, 0xFF3F51B5 becomes "#3F51B5".
        final int imgcolor= getActivity().getResources().getColor(R.color.image_fill_color)&0x00ffffff;
        String bgHexColor = String.format("#%06X", imgcolor);
        // Starts the gauge empty with no label; the battery receiver fills it once the first
        // battery broadcast arrives.
        img_battery_fill.setCurrent(0,"");
        img_battery_fill.setWaveColor(bgHexColor);
        img_battery_fill.setText("#FFFFFF", 35);
        txtwifi = (TextView) view.findViewById(R.id.txtwifioption);
        txtbluetoothoption = (TextView) view.findViewById(R.id.txtbluetoothoption);
        txtbrightnessoption = (TextView) view.findViewById(R.id.txtbrightnessoption);
        txtgpsoption = (TextView) view.findViewById(R.id.txtgpsoption);
        txtFlightmodeoption = (TextView) view.findViewById(R.id.txtFlightmodeoption);
        txtData =(TextView)view.findViewById(R.id.txtData);
        txtSound =(TextView)view.findViewById(R.id.txtSound);
        txtTimeout =(TextView)view.findViewById(R.id.txtTimeout);
        imgbtnwifi = (ImageView) view.findViewById(R.id.imgbtnwifi);
        imgbtnbluetooth = (ImageView) view.findViewById(R.id.imgbtnbluetooth);
        imgbtngps = (ImageView) view.findViewById(R.id.imgbtngps);
        imgbtnFlightmode = (ImageView) view.findViewById(R.id.imgbtnFlightmode);
        imgbtnbrightness = (ImageView) view.findViewById(R.id.imgbtnbrightness);
        imgbtnData =(ImageView)view.findViewById(R.id.imgbtnData);
        imgbtnSound =(ImageView)view.findViewById(R.id.imgbtnSound);
        imgbtnTimeout =(ImageView)view.findViewById(R.id.imgbtnTimeout);
        llwifi = (LinearLayout) view.findViewById(R.id.llwifi);
        llbluetooth = (LinearLayout) view.findViewById(R.id.llbluetooth);
        llgps = (LinearLayout) view.findViewById(R.id.llgps);
        llFlightmode  = (LinearLayout) view.findViewById(R.id.llFlightmode);
        llData =(LinearLayout)view.findViewById(R.id.llData);
        llSound =(LinearLayout)view.findViewById(R.id.llSound);
        llTimeout =(LinearLayout)view.findViewById(R.id.llTimeout);
        llbrightness = (LinearLayout) view.findViewById(R.id.llbrightness);
        // Every clickable view is routed to this fragment's onClick, which branches on the view
        // id.
        img_battery_fill.setOnClickListener(this);
        llData.setOnClickListener(this);
        llTimeout.setOnClickListener(this);
        llSound.setOnClickListener(this);
        llwifi.setOnClickListener(this);
        llbluetooth.setOnClickListener(this);
        llgps.setOnClickListener(this);
        llFlightmode.setOnClickListener(this);
        llbrightness.setOnClickListener(this);
        ll_task_killer_clean.setOnClickListener(this);
        txt_optimize.setOnClickListener(this);
        ConstantData.connectToBatteryService(getActivity());
        // Paints every toggle before the receivers are registered. It must run here because it
        // also assigns wifiManager, window and lp, which onClick uses.
        layout_for_options();
        // Drops receivers left from an earlier view of this fragment instance before new ones are
        // created, so a recreated view does not keep the old instances registered. Unregistering a
        // receiver that is not registered throws, and each block catches that and logs it.
        try {
            if (batteryInfoReceiver != null) {
                getActivity().unregisterReceiver(batteryInfoReceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("unregisterReceiver batteryInfoReceiver Exception",""+e.toString());
        }
        try {
            if (wifireceiver != null) {
                getActivity().unregisterReceiver(wifireceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("wifireceiver unregisterReceiver Exception",""+e.toString());
        }
        try {
            if (bluetoothreceiver != null) {
                getActivity().unregisterReceiver(bluetoothreceiver);
            }
        }
        catch (Exception e)
        {

            Log.e("bluetoothreceiver unregisterReceiver Exception",""+e.toString());

        }

        try {
            if (flightmodereceiver != null) {
                getActivity().unregisterReceiver(flightmodereceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("flightmodereceiver unregisterReceiver Exception",""+e.toString());
        }

        try {
            if (gpsmodereceiver != null) {
                getActivity().unregisterReceiver(gpsmodereceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("gpsmodereceiver unregisterReceiver Exception",""+e.toString());
        }

        try {

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so this registration delivers the
            // current battery state at once and the gauge fills without waiting for a change.
            batteryInfoReceiver = new Broadcast_BatteryInfo_Receiver();
            getActivity().registerReceiver( batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            wifireceiver = new BatteryWIFIReceiver();
            getActivity().registerReceiver(wifireceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            bluetoothreceiver = new BatteryBluetoothReceiver();
            getActivity().registerReceiver(bluetoothreceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            flightmodereceiver = new  BatteryFlightModeReceiver();
            getActivity().registerReceiver(flightmodereceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
            gpsmodereceiver = new BatteryGPSModeReceiver();
            getActivity().registerReceiver(gpsmodereceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
            // Connectivity changes repaint only the mobile data icon, through isConnect.
            mobile_dataReceiver = new BatteryMobile_DataReceiver();
            getActivity().registerReceiver(mobile_dataReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        }
        catch (Exception e)
        {
            // All six registrations share one try block, so an exception in one of them skips the
            // registrations after it.
            Log.e("registerReceiver All Receiver Exception",""+e.toString());
        }

        setHasOptionsMenu(true);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Returns true as soon as any network whose type name is MOBILE (case-insensitive) is both
     * connected and available. It returns false when none qualifies or the list is empty. It
     * reports an active cellular connection, not whether the mobile data setting is on.
     */
    private boolean isConnect() {
        ConnectivityManager conMgr =  (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getAllNetworks needs Lollipop. Older releases use getAllNetworkInfo, which yields the
        // NetworkInfo objects directly; a null manager or array there falls through to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            //API version is Android 5 or above
            Network[] networks = conMgr.getAllNetworks();
            NetworkInfo networkInfo;
            for (Network mNetwork : networks) {
                networkInfo = conMgr.getNetworkInfo(mNetwork);
                if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")
                        && networkInfo.isConnected() && networkInfo.isAvailable())
                {
                    //Network is connected
                    Log.d("Network", "NETWORKNAME: " + networkInfo.getTypeName());
                    return true;
                }
            }
        }
        else
        {
            //below Android 5 This code handle network changes below API 21 Lollipop
            if (conMgr != null)
            {
                NetworkInfo[] netInfoArray = conMgr.getAllNetworkInfo();

                if (netInfoArray != null)
                {
                    for (NetworkInfo netInfo : netInfoArray)
                    {
                        if (netInfo.getTypeName().equalsIgnoreCase("MOBILE")
                                && netInfo.isConnected() && netInfo.isAvailable())
                        {
                            Log.d("Network", "NETWORKNAME: " + netInfo.getTypeName());
                            return true;
                        }
                    }

                }
            }

        }

        return false;
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each branch either changes a system setting and
        // updates its icon at once, or opens a screen and relies on a receiver or onActivityResult
        // to repaint.
        if (view.getId()==R.id.ll_task_killer_clean)
        {
            // The host activity switches to the task killer page.
            activity_main_navigation.call_task_killer_fragment();
        }


        else if (view.getId()==R.id.img_battery_fill)
        {
            try
            {
                // The intent comes from ConstantData. Any failure to build or start it is only
                // logged, so on a device without the target screen the click has no effect.
                Intent intent=   ConstantData.call_power_usage_summery(getActivity());
                startActivity(intent);
            }
            catch (Exception e)
            {
                Log.e("call_power_usage_summery Exception",""+e.toString());
            }

        }else  if (view.getId()==R.id.txt_optimize)
        {
            startActivity(new Intent(getActivity(),Activity_Optimize.class));
        }
        else if (view.getId()==R.id.llData)
        {

            try {
                Intent datausage = new Intent(Intent.ACTION_MAIN);
                // Opens the system data usage screen by explicit component name. If that activity
                // does not exist on the device, startActivity throws and the stack trace is
                // printed, with no fallback screen.
                datausage.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                datausage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(datausage);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        else if (view.getId()==R.id.llTimeout)
        {

            // Steps to the next timeout in the cycle 15 s, 30 s, 1 min, 2 min, 10 min, 30 min and
            // back to 15 s. The current value picks the next index and the icon for the value
            // being set. For example, 60000 ms gives index 3, which setTimeout_screen_off turns
            // into 120000 ms, shown with the 2-minute icon. Any value outside the cycle, including
            // the 0 default when the setting is missing, restarts at 15 s.
            setTimeout =Settings.System.getInt(getActivity().getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,0);
            Log.e("setTimeout",""+setTimeout);
            if (setTimeout==(15000))
            {
                setTimeout =1;
                imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
            }
            else if (setTimeout==(30000))
            {
                setTimeout =2;
                imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
            }
            else  if (setTimeout==(60000))
            {
                setTimeout =3;
                imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
            }
            else  if (setTimeout==(120000))
            {
                setTimeout =4;
                imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
            }
            else  if (setTimeout==(600000))
            {
                setTimeout =5;
                imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
            }
            else if(setTimeout==1800000)
            {
                setTimeout =0;
                imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
            }
            else {
                setTimeout =0;
                imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
            }
            setTimeout_screen_off(setTimeout);
        }

        else if (view.getId()==R.id.llSound)
        {
            // With devicesize_flag of 3 or more, the toggle steps the music volume through 0, 2, 4
            // and 7 and applies the same level to the notification stream. Below 3 it cycles the
            // ringer mode instead.
            if (devicesize_flag>=3) {


                sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.e("sound_mode", "" + sound_mode);


                // Levels are compared on the device's raw stream scale: 7 or more mutes both
                // streams, 0 goes to 2, 1–2 go to 4, and 3–6 go to 7. For example, a volume of 5
                // fails the first four tests and reaches the last branch, which sets 7. The 0
                // flags show no volume panel.
                if (sound_mode >= 7)
                {
                    imgbtnSound.setImageResource(R.drawable.silent_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);


                } else if (sound_mode <= 0) {
                    imgbtnSound.setImageResource(R.drawable.sound_1_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);

                } else if (sound_mode <= 2) {
                    imgbtnSound.setImageResource(R.drawable.sound_2_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);

                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
                }  else if (sound_mode <= 4) {
                    imgbtnSound.setImageResource(R.drawable.sound_3_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                }
                else  if (sound_mode< 7 )
                {
                    imgbtnSound.setImageResource(R.drawable.sound_3_32);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
                    audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
                }

            }
            else {
                // Cycles normal, silent, vibrate and back to normal, saving the new mode under
                // "sound_mode". Any other ringer value leaves the mode and icon unchanged.
                sound_mode = audio_mngr.getRingerMode();

                if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {

                    imgbtnSound.setImageResource(R.drawable.silent_32);
                    audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                } else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                    imgbtnSound.setImageResource(R.drawable.vibrate_32);
                    bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                    audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                    imgbtnSound.setImageResource(R.drawable.sound_3_32);
                    bts_sharedPreference.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                    audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }

        }
        else if (view.getId()==R.id.llwifi)
        {
            // wifiManager is set in layout_for_options, which onCreateView runs first. The icon
            // switches at once rather than waiting for BatteryWIFIReceiver, which repaints it
            // again when the state broadcast arrives.
            if (wifiManager.isWifiEnabled())
            {
                wifiManager.setWifiEnabled(false);
                imgbtnwifi.setImageResource(R.drawable.wifi36);
            }
            else
            {
                wifiManager.setWifiEnabled(true);
                imgbtnwifi.setImageResource(R.drawable.wifi_36);
            }
        }
        else if (view.getId()==R.id.llbluetooth)
        {
            try
            {
                // A device without Bluetooth gets a toast. STATE_ON disables the adapter,
                // STATE_OFF and STATE_TURNING_OFF both enable it, and STATE_TURNING_ON does
                // nothing. Any exception is swallowed without a message.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
                }
                else if (mBluetoothAdapter.getState()==BluetoothAdapter.STATE_ON) {
                    mBluetoothAdapter.disable();
                    imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
                }
                else if (mBluetoothAdapter.getState()==BluetoothAdapter.STATE_OFF)
                {
                    mBluetoothAdapter.enable();
                    imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
                }
                else if (mBluetoothAdapter.getState()==BluetoothAdapter.STATE_TURNING_OFF)
                {
                    mBluetoothAdapter.enable();
                    imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
                }
            }
            catch (Exception e)
            {

            }
        }
        else if (view.getId() == R.id.llgps)
        {
            // GPS is not switched from here, so both states open the location settings screen. The
            // request code (1 when off, 0 when on) is never checked, since onActivityResult
            // rereads the provider for any result.
            gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            Log.e("setOnClickListener gps_enabled", "" + gps_enabled);
            if (gps_enabled == false) {
                Intent intentGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intentGPS, 1);
            } else {
                Intent intentGPS = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intentGPS, 0);
            }
        }
        else if (view.getId() == R.id.llFlightmode)
        {
            // Airplane mode lives in Settings.System before Jelly Bean MR1 and in Settings.Global
            // from then on. The default 0 counts as off when the value is absent.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                flightmode_enable = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            }
            else
            {
                flightmode_enable = Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }
            if (flightmode_enable)
            {
                // Before Jelly Bean MR1 the setting is written directly: the inverse value is
                // stored, the icon is set for the new state, and ACTION_AIRPLANE_MODE_CHANGED is
                // broadcast with the new state, which also reaches BatteryFlightModeReceiver. From
                // Jelly Bean MR1 on, the airplane mode settings screen is opened instead.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    Settings.System.putInt(getActivity().getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                    imgbtnFlightmode.setImageResource(R.drawable.flight36);
                    Log.e("true state flightmode_enable", "" + flightmode_enable);
                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", !flightmode_enable);
                    getActivity().sendBroadcast(intent);
                }
                else
                {
                    Intent intentFlightmode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    startActivityForResult(intentFlightmode, 1);
                }


            }
            else
            {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    Settings.System.putInt(getActivity().getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                    imgbtnFlightmode.setImageResource(R.drawable.flight_36);
                    Log.e("false state flightmode_enable", "" + flightmode_enable);
                    Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                    intent.putExtra("state", !flightmode_enable);
                    getActivity().sendBroadcast(intent);
                }
                else
                {
                    // If the airplane mode settings screen cannot be started, the general settings
                    // screen is tried; a failure there is ignored.
                    try {
                        Intent intentFlightmode = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        startActivityForResult(intentFlightmode, 1);
                    }
                    catch (Exception e)
                    {
                        try {
                            Intent intentSettings = new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intentSettings, 1);
                        }
                        catch (Exception e1)
                        {
                        }
                    }
                }

            }
        }

        else if (view.getId()==R.id.llbrightness)
        {

            // Advances one step before choosing the level, so the step set by layout_for_options
            // is the one just below the first level applied. For example, a system brightness of
            // 60 gives step 2, and one click moves to step 3, which is 50%.
            brighnessvalue+=1;

            float brightness=0.75f;
            Log.e("brighnessvalue",""+brighnessvalue);
            if (brighnessvalue == 1)
            {
                imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
                brightness=0.10f;
                lp.screenBrightness = brightness;

            }
            else if (brighnessvalue == 2)
            {
                brightness=0.25f;
                lp.screenBrightness = brightness ;
                imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
            }

            else if (brighnessvalue == 3)
            {
                brightness=0.50f;
                lp.screenBrightness = brightness;
                imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);

            }
            else  if (brighnessvalue==4)
            {
                brightness=0.75f;
                lp.screenBrightness = brightness;
                imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
            }
            else  if (brighnessvalue==5)
            {
                brightness=1.0f;
                brighnessvalue=0;
                lp.screenBrightness = brightness;
                imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
            }
            else
            {
                // Any other count falls back to 10% without touching lp or the icon, so only the
                // system setting below changes.
                brightness=0.10f;
            }
            Log.e("brightness",""+brightness);
            // The window attribute changes this activity's brightness at once. The system value is
            // written as well, so the level also holds outside the app.
            window.setAttributes(lp);
            // Scales 0–1 to the 0–255 system range and truncates: 0.10 gives 25, 0.25 gives 63,
            // 0.50 gives 127, 0.75 gives 191 and 1.0 gives 255. These are the same bounds
            // layout_for_options uses to map the value back to a step.
            int SysBackLightValue = (int) (brightness * 255F);
            Log.e("SysBackLightValue",""+SysBackLightValue);
            Settings.System.putInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue );

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from the location and airplane mode screens alike. Request and result
        // codes are only logged, and the GPS icon is repainted from the provider's current state.
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("resultCode",""+resultCode);
        Log.e("RESULT_OK",""+Activity.RESULT_OK);

        gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("on activity result",""+gps_enabled);
        if(gps_enabled)
        {
            imgbtngps.setImageResource(R.drawable.gps_36);
        }
        else
        {
            imgbtngps.setImageResource(R.drawable.gps36);
        }

    }


    @Override
    public void onDestroyView() {
        // Unregisters the six receivers registered in onCreateView, so they stop touching views
        // that no longer exist. batteryInfoReceiver is attempted twice; any attempt that finds a
        // receiver already unregistered throws, and its catch only logs.
        super.onDestroyView();
        try
        {
            if (batteryInfoReceiver !=null)
            {
                getActivity().unregisterReceiver(batteryInfoReceiver);
            }

        }
        catch (Exception e)
        {
            Log.e("batteryInfoReceiver unregisterReceiver Exception",""+e.toString());

        }
        try
        {
            if (wifireceiver !=null) {
                getActivity().unregisterReceiver(wifireceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("wifireceiver unregisterReceiver Exception",""+e.toString());
        }
        try
        {
            if (bluetoothreceiver !=null)
            {

                getActivity().unregisterReceiver(bluetoothreceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("bluetoothreceiver unregisterReceiver Exception",""+e.toString());
        }

        try
        {
            if (flightmodereceiver !=null)
            {
                getActivity().unregisterReceiver(flightmodereceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("flightmodereceiver unregisterReceiver Exception",""+e.toString());
        }
        try
        {
            if (mobile_dataReceiver !=null)
            {
                getActivity().unregisterReceiver(mobile_dataReceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("mobile_dataReceiver unregisterReceiver Exception",""+e.toString());
        }
        try
        {
            if (gpsmodereceiver !=null)
            {
                getActivity().unregisterReceiver(gpsmodereceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("gpsmodereceiver unregisterReceiver Exception",""+e.toString());
        }


        try
        {
            if (batteryInfoReceiver !=null)
            {
                getActivity().unregisterReceiver(batteryInfoReceiver);
            }
        }
        catch (Exception e)
        {
            Log.e("batteryInfoReceiver Exception",""+e.toString());
        }
    }

    /**
     * Copies the battery extras into fields and into the shared ConstantData.btInfo_Data, then
     * redraws the gauge from the level and scale stored there.
     */
    public class Broadcast_BatteryInfo_Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            health=intent.getIntExtra("health", 0);
            Log.e("health",""+health);
            icon_small = intent.getIntExtra("icon-small", 0);
            Log.e("icon_small",""+icon_small);
            plugged = intent.getIntExtra("plugged", 0);
            Log.e("plugged",""+plugged);
            // These two are read through getExtras(), unlike the getIntExtra calls, which fall
            // back to 0 when an extra is missing.
            present = intent.getExtras().getBoolean("present");
            Log.e("present",""+present);
            technology= intent.getExtras().getString("technology");
            Log.e("technology",""+technology);
            temperature=intent.getIntExtra("temperature", 0);
            Log.e("temperature",""+temperature);
            voltage=intent.getIntExtra("voltage", 0);
            Log.e("voltage",""+voltage);
            level=intent.getIntExtra("level", 0);
            Log.e("level",""+level);
            status=intent.getIntExtra("status", 0);
            Log.e("status",""+status);
            scale=intent.getIntExtra("scale", 0);
            Log.e("scale",""+scale);
            // Integer percent, truncated: level 7 of scale 15 gives 700/15 = 46. baterrylevel
            // recomputes the same value before drawing.
            currentPercent = level * 100/scale;
            ConstantData.btInfo_Data.setHealth(health);
            ConstantData.btInfo_Data.setLevel(level);
            ConstantData.btInfo_Data.setPlugged(plugged);
            ConstantData.btInfo_Data.setScale(scale);
            ConstantData.btInfo_Data.setStatus(status);
            ConstantData.btInfo_Data.setTechnology(technology);
            ConstantData.btInfo_Data.setTemperature(temperature);
            ConstantData.btInfo_Data.setVoltage(voltage);
            // A receiver registered without a handler gets onReceive on the main thread, so
            // runOnUiThread runs the Runnable immediately. The Runnable reads back the values just
            // stored in btInfo_Data.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
                }
            });

        }
    }


    /**
     * Only logs the new Wi-Fi state. Every broadcast, including one whose state extra is missing
     * (read as UNKNOWN), ends in a full repaint through layout_for_options.
     */
    public class BatteryWIFIReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN))
                {
                    case WifiManager.WIFI_STATE_DISABLING:
                        Log.e("WIFI STATE state: ","WIFI STATE DISABLED");
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        Log.e("WIFI STATE state: ","WIFI STATE DISABLED");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        Log.e("WIFI STATE state: ","WIFI_STATE_ENABLING");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        Log.e("WIFI STATE state: ","WIFI_STATE_ENABLED");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        Log.e("WIFI STATE state: ","WIFI_STATE_UNKNOWN");
                        break;
                }
            }
            catch (Exception e)
            {
            }
            layout_for_options();

        }

    }
    /**
     * Logs the new state when the action matches, then repaints all toggles whatever the action.
     * The filter registered in onCreateView admits only ACTION_STATE_CHANGED.
     */
    public class BatteryBluetoothReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("Bluetooth state: ","STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("Bluetooth state: ","STATE_TURNING_ON");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("Bluetooth state: ","STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("Bluetooth state: ","STATE_TURNING_OFF");
                        break;
                }
            }
            layout_for_options();

        }
    }
    /**
     * Any airplane mode broadcast, including the one sent from onClick on older releases, triggers
     * a full repaint; the intent's state extra is not read.
     */
    public class BatteryFlightModeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d("AirplaneMode", "Service state changed");
            layout_for_options();

        }
    }
    /**
     * PROVIDERS_CHANGED_ACTION fires for a change to any location provider, and each one triggers
     * a full repaint, including the GPS icon.
     */
    public class BatteryGPSModeReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d("GPSMode", "GPSMode state changed");
            layout_for_options();

        }
    }
    /**
     * Recomputes the data icon from isConnect on every connectivity broadcast, so the icon shows
     * whether a cellular network is connected and available.
     */
    public class BatteryMobile_DataReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.d("GPSMode", "GPSMode state changed");
            mobiledata=isConnect();
            if (mobiledata)
            {
                imgbtnData.setImageResource(R.drawable.data_36);
            }
            else
            {
                imgbtnData.setImageResource(R.drawable.data36);
            }

        }
    }

    /**
     * Draws the gauge from level and scale. When either is 0, the gauge keeps its previous value
     * and label. For example, level 45 of scale 100 shows 45 with the label "45%".
     */
    private  void  baterrylevel(int level,int scale)
    {

        Log.e("level",""+level);
        Log.e("scale2",""+scale);
        if (level!=0 && scale !=0)
        {
            currentPercent = level*100/scale;
            img_battery_fill.setCurrent(currentPercent,String.valueOf(currentPercent)+"%");
        }


    }





    /**
     * Reads every setting the toggles represent and sets each icon, plus the mode label and
     * switch, to match; it changes no settings itself. It also assigns wifiManager, window, lp and
     * brighnessvalue, which onClick relies on, so it must run before the first click.
     */
    private  void     layout_for_options()
    {
        modeprefdata=bts_sharedPreference.getInt("mode");
        modebooleanflag=bts_sharedPreference.getBoolean("modeflag");
        // Only 1, 2 and 3 set a label; any other stored value leaves the label as it was.
        if (modeprefdata==1)
        {
            txt_mode_name.setText(R.string.Super_Power_Saving_Mode);
        }
        if (modeprefdata==2)
        {
            txt_mode_name.setText(R.string.Sleep_Mode);
        }
        if (modeprefdata==3)
        {
            txt_mode_name.setText(R.string.Advanced_Customized_Mode);
        }

        if (modebooleanflag==true)
        {
            swtch_mode_name.setChecked(true);
        }
        else {
            swtch_mode_name.setChecked(false);
        }
        // The listener is replaced on every call, so repeated repaints do not stack listeners. A
        // click flips the mode: turning it off calls ConstantData.off, and turning it on applies
        // the saved mode's settings. Both paths persist "modeflag" before repainting.
        swtch_mode_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modebooleanflag==true) {
                    // The switch state is set explicitly from the flag, so it matches the stored
                    // value rather than whatever the widget toggled to on the click.
                    swtch_mode_name.setChecked(false);
                    modebooleanflag = false;
                    bts_sharedPreference.putBoolean("modeflag", false);
                    ConstantData.off(getActivity(), devicesize_flag);
                } else {
                    swtch_mode_name.setChecked(true);
                    bts_sharedPreference.putBoolean("modeflag", true);
                    modebooleanflag = true;
                    if (modeprefdata==1)
                    {
                        ConstantData.super_Powersaving(getActivity(), devicesize_flag);
                    }
                    if (modeprefdata==2)
                    {
                        ConstantData.sleep_mode(getActivity(), devicesize_flag);
                    }
                    if (modeprefdata==3)
                    {
                        // The advanced mode's settings are stored as JSON under "adMode_data" and
                        // parsed with Gson into Advance_Mode_data. When nothing is stored, the
                        // switch still turns on and the flag is saved, but no setting is applied.
                        stradMode_data = bts_sharedPreference.getString("adMode_data");
                        Gson gson = new Gson();
                        advance_mode_data = new Advance_Mode_data();
                        if (stradMode_data != null && !stradMode_data.equalsIgnoreCase("")) {
                            advance_mode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
                            brighness = advance_mode_data.getBrightness();
                            standbyindex = advance_mode_data.getStandbytime();
                            isMuteindex = advance_mode_data.isMute();
                            isVibrateindex = advance_mode_data.isVibrate();
                            Log.e("standbyindex",""+standbyindex);
                            Log.e("brighness",""+brighness);
                            ConstantData.customize_mode(getActivity(), isMuteindex, isVibrateindex,brighness ,standbyindex,devicesize_flag);
                        }
                    }
                }
                // Repaints to show the settings just applied, then reconnects the battery service
                // by calling it with false and then in its default form.
                layout_for_options();
                ConstantData.connectToBatteryService(getActivity(), false);
                ConstantData.connectToBatteryService(getActivity());
            }
        });

        // Here the icon shows the current timeout, unlike the click handler, which shows the value
        // being switched to. Values outside the six known ones, and the 0 default when the setting
        // is absent, show the 15-second icon.
        setTimeout =Settings.System.getInt(getActivity().getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT,0);
        Log.e("getTimeout", "" + setTimeout);
        if (setTimeout==15000)
        {
            imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        }
        else if (setTimeout==(30000))
        {
            imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
        }
        else  if (setTimeout==(60000))
        {
            imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
        }
        else  if (setTimeout==(120000))
        {
            imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
        }
        else  if (setTimeout==(600000))
        {
            imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
        }
        else if(setTimeout==1800000)
        {
            imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
        }
        else {
            imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
        }
        // Music volume bands: 0 is silent, 1–2 the first level, 3–6 the second level, and 7 and
        // above the third level.
        if (devicesize_flag>=3) {
            sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);


            if (sound_mode <= 0) {
                imgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (sound_mode <= 2) {
                imgbtnSound.setImageResource(R.drawable.sound_1_32);
            } else if (sound_mode <= 4) {
                imgbtnSound.setImageResource(R.drawable.sound_2_32);

            } else if (sound_mode < 7) {
                imgbtnSound.setImageResource(R.drawable.sound_2_32);

            } else if (sound_mode >= 7) {

                imgbtnSound.setImageResource(R.drawable.sound_3_32);
            }
        }
        else
        {
            // Ringer values other than silent, vibrate and normal leave the icon unchanged.
            sound_mode = audio_mngr.getRingerMode();
            if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
                imgbtnSound.setImageResource(R.drawable.silent_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
                imgbtnSound.setImageResource(R.drawable.vibrate_32);
            } else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
                imgbtnSound.setImageResource(R.drawable.sound_3_32);
            }
        }

        window = getActivity().getWindow();
        lp = window.getAttributes();
        // SCREEN_BRIGHTNESS read without a default throws SettingNotFoundException when absent.
        // The value then falls back to 25 and the user sees a toast.
        try {
            curBrightnessValue = android.provider.Settings.System.getInt(getActivity().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            Log.e("curBrightnessValue",""+curBrightnessValue);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Log.e("SettingNotFoundException",""+e.toString());
            curBrightnessValue=25;
            Toast.makeText(getActivity(),getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }
        // Maps 1–25 to step 1, 26–63 to step 2, 64–127 to step 3, 128–191 to step 4 and 192–255 to
        // step 0, so the next click moves one level up and the top band wraps to 10%. A value of
        // 0, or above 255, leaves both the step and the icon unchanged.
        if (curBrightnessValue!=0)
        {
            if (curBrightnessValue <= 25)
            {
                brighnessvalue=1;
                imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
            }
            else if (curBrightnessValue <= 63) {
                brighnessvalue=2;
                imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
            }
            else if (curBrightnessValue <= 127) {
                brighnessvalue=3;
                imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
            }
            else if (curBrightnessValue <= 191)
            {
                brighnessvalue=4;
                imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
            }
            else  if (curBrightnessValue <= 255)
            {
                brighnessvalue=0;
                imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
            }
        }
        // The turning-on and turning-off states leave the Bluetooth icon as it was. A device
        // without Bluetooth gets the toast on every repaint.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(getActivity(), "Device does not support Bluetooth", Toast.LENGTH_SHORT).show();
        }
        else if (mBluetoothAdapter.getState()==BluetoothAdapter.STATE_ON) {
            imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
        }
        else if (mBluetoothAdapter.getState()==BluetoothAdapter.STATE_OFF)
        {
            imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
        }
        // wifiManager is assigned only here, and the Wi-Fi click depends on it.
        wifiManager = (WifiManager) getActivity(). getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled())
        {
            imgbtnwifi.setImageResource(R.drawable.wifi_36);
        }
        else
        {
            imgbtnwifi.setImageResource(R.drawable.wifi36);
        }
        service = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.e("gps_enabled",""+gps_enabled);
        if(gps_enabled)
        {
            imgbtngps.setImageResource(R.drawable.gps_36);
        }
        else
        {
            imgbtngps.setImageResource(R.drawable.gps36);
        }
        try
        {
            // Same version split as the airplane mode click. Any exception while reading the
            // setting shows the setting-not-found toast and leaves the icon unchanged.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                flightmode_enable = android.provider.Settings.System.getInt(getActivity().getContentResolver(), android.provider.Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            }
            else
            {
                flightmode_enable = Settings.Global.getInt(getActivity().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }
            if (flightmode_enable)
            {
                imgbtnFlightmode.setImageResource(R.drawable.flight_36);
            }
            else
            {
                imgbtnFlightmode.setImageResource(R.drawable.flight36);
            }
            Log.e("flightmode_enable", "" + flightmode_enable);
        }
        catch (Exception e)
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }

        // The data icon reflects an active cellular connection, as in BatteryMobile_DataReceiver.
        mobiledata=isConnect();

        if (mobiledata)
        {
            imgbtnData.setImageResource(R.drawable.data_36);
        }
        else
        {
            imgbtnData.setImageResource(R.drawable.data36);
        }
    }

    /**
     * Reads the mobile data state as ConstantData.mobiledata_enable_disable does and shows it in a
     * toast. The result is not returned.
     */
    public void  mobiledata_enable_true()
    {
        Method method;
        boolean mobileDataEnabled = false;
        try
        {
            // Looks up the hidden getMobileDataEnabled method by name on the connectivity
            // manager's runtime class. If it is absent or the call fails, the catch logs the
            // error, mobileDataEnabled stays false and no toast is shown.
            method = Class.forName(connMgr.getClass().getName()).getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
// get the setting for "mobile data"
            mobileDataEnabled = (Boolean)method.invoke(connMgr);
            Toast.makeText(getActivity(),"mobiledata_enable_true "+mobileDataEnabled, Toast.LENGTH_SHORT).show();
            Log.e("mobileDataEnabled",""+mobileDataEnabled);
        }
        catch (Exception e)
        {
            // Some problem accessible private API
            Log.e("Exception",""+e.toString());
            Log.e("mobileDataEnabled",""+mobileDataEnabled);
        }

    }



    /**
     * Maps an index from the timeout click to milliseconds: 0 is 15 s, 1 is 30 s, 2 is 1 min, 3 is
     * 2 min, 4 is 10 min and 5 is 30 min. Any other index leaves the -1 sentinel, and nothing is
     * written.
     */
    private void setTimeout_screen_off(int setindex) {
        int standby_time_out = -1;
        switch (setindex) {
            case 0:
                standby_time_out = 15000;
                break;
            case 1:
                standby_time_out = 30000;

                break;
            case 2:
                standby_time_out = 60000;
                break;

            case 3:
                standby_time_out = 120000;

                break;
            case 4:
                standby_time_out = 600000;
                break;
            case 5:
                standby_time_out = 1800000;
                break;


        }
        if (standby_time_out != -1) {
            // Writing to Settings.System requires that the write-settings permission has been
            // granted to the app.
            Settings.System.putInt(getActivity().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT,
                    standby_time_out);
        }
    }









}
