/*
 * Shows live battery facts and estimated remaining usage hours on one pager page. onCreate reads
 * the saved battery-details JSON and builds a Gson parser. onCreateView inflates the layout, looks
 * up its views and registers a receiver for ACTION_BATTERY_CHANGED; that broadcast is sticky, so
 * the receiver also runs with the current state right after registering. Each broadcast copies the
 * battery extras into the shared ConstantData.btInfo_Data, scales rated hours and capacity by the
 * charge level, maps the health, status and plugged codes to text through ConstantData tables and
 * fills the views. The views must be found before registering because onReceive writes to them,
 * and onDestroyView unregisters the receiver.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.Battery_Details;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

public class Fragment_Battery_Details extends Fragment implements View.OnClickListener {


    private BTS_SharedPreference bts_sharedPreference;
    private int health;
    private int icon_small;
    private int scale;
    private int intLevel;
    private int plugged;
    private int status;
    private int temperature;
    private int voltage;
    private int level = 0;
    private boolean present;
    private String strbattery_details, technology;
    private ActionBar actionBar;
    private TextView txtstandby, txtphone, txtNetwork, txtMusic, txtVideo, txthealth, txtcrntbattery
            , txttemperature, txtvoltage, txttechonlogy, txtstatus, txtplugged;
    private ImageView imgstatus;
    private Gson gson;
    private Battery_Details get_battery_details;
    /**
     * Runs on the main thread for each battery change. The extra keys match the BatteryManager
     * EXTRA_ names, and int extras fall back to 0 when absent.
     */
    private BroadcastReceiver mBatdetailsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            health = intent.getIntExtra("health", 0);
            Log.e("health", health + "");

            icon_small = intent.getIntExtra("icon-small", 0);
            Log.e("icon_small", icon_small + "");

            plugged = intent.getIntExtra("plugged", 0);
            Log.e("plugged", plugged + "");

            // These two values are read through the extras Bundle: a missing present key gives
            // false and a missing technology key gives null.
            present = intent.getExtras().getBoolean("present");
            Log.e("present", present + "");

            technology = intent.getExtras().getString("technology");
            Log.e("technology", technology + "");

            temperature = intent.getIntExtra("temperature", 0);
            Log.e("temperature", temperature + "");

            voltage = intent.getIntExtra("voltage", 0);
            Log.e("voltage", voltage + "");

            level = intent.getIntExtra("level", 0);
            Log.e("level", level + "");

            status = intent.getIntExtra("status", 0);
            Log.e("status", status + "");

            scale = intent.getIntExtra("scale", 0);
            Log.e("scale", scale + "");

            // The values go into the shared static holder so that other code reading ConstantData
            // sees the latest reading; everything below reads them back from it.
            ConstantData.btInfo_Data.setHealth(health);
            ConstantData.btInfo_Data.setLevel(level);
            ConstantData.btInfo_Data.setPlugged(plugged);
            ConstantData.btInfo_Data.setScale(scale);
            ConstantData.btInfo_Data.setStatus(status);
            ConstantData.btInfo_Data.setTechnology(technology);
            ConstantData.btInfo_Data.setTemperature(temperature);
            ConstantData.btInfo_Data.setVoltage(voltage);


            // Only standbytime is null-checked, yet all five rated strings are parsed, and a
            // non-numeric one throws NumberFormatException. Level is divided by 100 rather than by
            // scale, so it is treated as a percentage. For example, a rated standby of 300 at
            // level 45 gives 300 * 45 / 100 = 135, shown as 135 h; integer division drops any
            // fraction.
            if (ConstantData.standbytime != null) {

                Log.e("ConstantData.standbytime", "" + ConstantData.standbytime);
                intLevel = ConstantData.btInfo_Data.getLevel();
                Log.e("intLevel", "" + intLevel);
                int disstandbytime = Integer.parseInt(ConstantData.standbytime) * intLevel / 100;
                txtstandby.setText(disstandbytime + " h");

                int disphone = Integer.parseInt(ConstantData.talktime) * intLevel / 100;
                txtphone.setText(disphone + " h");

                int disnet = Integer.parseInt(ConstantData.internet) * intLevel / 100;
                txtNetwork.setText(disnet + " h");

                int dismusic = Integer.parseInt(ConstantData.music) * intLevel / 100;
                txtMusic.setText(dismusic + " h");

                int disvideo = Integer.parseInt(ConstantData.video) * intLevel / 100;
                Log.e("Videodisplay", "" + ConstantData.video);
                Log.e("intLevel", "" + intLevel);
                txtVideo.setText(disvideo + " h");

            }
            // When saved details exist, this block runs after the ConstantData block and
            // overwrites its texts. The JSON is parsed again on every broadcast.
            if (strbattery_details != null && !strbattery_details.equalsIgnoreCase("")) {
                get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);

                intLevel = ConstantData.btInfo_Data.getLevel();
                Log.e("intLevel", "" + intLevel);
                int disstandbytime = Integer.parseInt(get_battery_details.getStandbytime()) * intLevel / 100;
                txtstandby.setText(disstandbytime + " h");

                int disphone = Integer.parseInt(get_battery_details.getTalktime()) * intLevel / 100;
                txtphone.setText(disphone + " h");

                int disnet = Integer.parseInt(get_battery_details.getInternet()) * intLevel / 100;
                txtNetwork.setText(disnet + " h");

                int dismusic = Integer.parseInt(get_battery_details.getMusic()) * intLevel / 100;
                txtMusic.setText(dismusic + " h");

                int disvideo = Integer.parseInt(get_battery_details.getVideo()) * intLevel / 100;
                Log.e("Videodisplay", "" + ConstantData.video);
                Log.e("intLevel", "" + intLevel);
                txtVideo.setText(disvideo + " h");

            }

            // The tables are keyed by the code as a string, so each code is turned into text with
            // "" +; a code missing from a table yields null.
            String strhealth = ConstantData.bat_health_hashTable.get("" + ConstantData.btInfo_Data.getHealth());
            // The temperature extra is in tenths of a degree Celsius, so 315 becomes 31.5 followed
            // by the Celsius sign.
            String strtemperature = (Float.parseFloat(String.valueOf(ConstantData.btInfo_Data.getTemperature()))/10)+ "\u2103";
            String strvoltage = ConstantData.btInfo_Data.getVoltage() + "mV";
            String strtechnology = ConstantData.btInfo_Data.getTechnology();
            int batteryLevel = ConstantData.btInfo_Data.getLevel();

            int statusPos = ConstantData.btInfo_Data.getStatus();

            String strstatus = ConstantData.bat_status_hashTable.get("" + statusPos);

            // strstatus must be non-null, or equalsIgnoreCase throws. Both CHARGING and FULL show
            // the charging icon, and the comparison ignores case.
            if (strstatus.equalsIgnoreCase("CHARGING") || strstatus.equalsIgnoreCase("FULL")) {
                imgstatus.setImageResource(R.drawable.status_charge_icon);
            } else {
                imgstatus.setImageResource(R.drawable.status_uncharge_icon);
            }

            int pluggedpos = ConstantData.btInfo_Data.getPlugged();

            String strplugged = ConstantData.bat_plugged_hashTable.get("" + pluggedpos);

            // The placeholder stays when no capacity is known. With a rated 3000 at level 60 the
            // text becomes 3000 * 60 / 100 = 1800mAH, and saved details below override it the same
            // way.
            txtcrntbattery.setText("Unknown mAH");
            if (ConstantData.batterymAH != null) {
                int batterymAHdisplay = Integer.parseInt(ConstantData.batterymAH) * batteryLevel / 100;
                txtcrntbattery.setText(batterymAHdisplay + "mAH");//current battery mAH
            }

            if (strbattery_details != null && !strbattery_details.equalsIgnoreCase("")) {
                get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);
                int batterymAHdisplay = Integer.parseInt(get_battery_details.getBatterymAH()) * batteryLevel / 100;
                txtcrntbattery.setText(batterymAHdisplay + "mAH");//current battery mAH

            }


            // These texts are set last, after both estimate blocks; a null lookup from a table
            // shows as empty text.
            txthealth.setText(strhealth);
            txttemperature.setText(strtemperature);
            txtvoltage.setText(strvoltage);
            txttechonlogy.setText(strtechnology);
            txtstatus.setText(strstatus);
            txtplugged.setText(strplugged);


        }
    };

    /**
     * Each time this page becomes visible, its index is stored under KEY_current_item_viewpager,
     * so the last shown page can be read back from preferences.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
            bts_sharedPreference.putInt(BTS_SharedPreference.KEY_current_item_viewpager, ConstantData.View_pager_Item_Details);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getArguments();
        bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
        // Read once per fragment creation, so details saved later are not seen until the fragment
        // is created again. A null or empty value skips both saved-details branches in the
        // receiver.
        strbattery_details = bts_sharedPreference.getString(BTS_SharedPreference.KEY_battery_details);
        gson = new Gson();
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_battery_details, container, false);
        txtstandby = (TextView) view.findViewById(R.id.txtstandby);
        txtphone = (TextView) view.findViewById(R.id.txtphone);
        txtNetwork = (TextView) view.findViewById(R.id.txtNetwork);
        txtMusic = (TextView) view.findViewById(R.id.txtMusic);
        txtVideo = (TextView) view.findViewById(R.id.txtVideo);
        txthealth = (TextView) view.findViewById(R.id.txthealth);
        txtcrntbattery = (TextView) view.findViewById(R.id.txtcrntbattery);
        txttemperature = (TextView) view.findViewById(R.id.txttemperature);
        txtvoltage = (TextView) view.findViewById(R.id.txtvoltage);
        txttechonlogy = (TextView) view.findViewById(R.id.txttechonlogy);
        txtstatus = (TextView) view.findViewById(R.id.txtstatus);
        txtplugged = (TextView) view.findViewById(R.id.txtplugged);
        imgstatus = (ImageView) view.findViewById(R.id.imgstatus);
        // The receiver is registered once per view and unregistered in onDestroyView, so a
        // recreated view registers again without stacking receivers.
        getActivity().registerReceiver(mBatdetailsReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        setHasOptionsMenu(true);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered;
        // the catch logs it so view teardown continues.
        try {
            if (mBatdetailsReceiver != null) {
                getActivity().unregisterReceiver(mBatdetailsReceiver);
            }
        } catch (Exception e) {
            Log.e("batteryInfoReceiver unregisterReceiver Exception", e.toString());
        }
    }

}
