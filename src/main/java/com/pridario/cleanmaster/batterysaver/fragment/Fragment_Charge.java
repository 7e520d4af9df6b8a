/*
 * Shows the charging screen: a wave-filled battery gauge with the current percentage, plus three
 * charge-stage circles for fast, continuous and trickle charging. A battery-changed receiver is
 * registered when the view is built and unregistered when it is destroyed. Each broadcast copies
 * the battery extras into the shared ConstantData.btInfo_Data object, then calls baterrylevel on
 * the UI thread to redraw. The plug type is looked up in ConstantData.bat_plugged_hashTable to
 * pick the charger icon and label. plug_flag carries over between broadcasts so the circles are
 * reset only once after the charger is removed.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

/**
 * Tapping the battery gauge is the only click handled in practice, because img_battery_fill is the
 * only view given this listener.
 */
public class Fragment_Charge extends Fragment implements View.OnClickListener {
    private BTS_SharedPreference bts_sharedPreference;

    /**
     * img_battery_fill is the big gauge; the other three are the stage circles, each set to 95
     * when its stage is reached and 0 otherwise.
     */
    private WaveProgressView img_battery_fill, imgfastcharge, imgfullcharge, imgtricklecharge;
    private TextView txtbattery_text, txtfastcharge, txtfullcharge, txttricklecharge, txtimgchargeicon;
    private ImageView imgchargeicon;
    private int level = 0;
    private LinearLayout ll_Continuous_Charge_completed, ll_Fast_Charge_completed;
    private TextView lbl_Continuous_Charge, lbl_Fast_Charge, lbl_Trickle_Charge;
    /**
     * currentPercent is written by both the receiver and baterrylevel, and baterrylevel's stage
     * choice reads it after its own update.
     */
    private int scale, currentPercent = 0, health, icon_small, plugged, status, temperature, voltage;
    private String technology, strWaveColor;
    private ActionBar actionBar;
    private Animation fade_in_fade_out;
    /**
     * plug_flag is true while a charger was seen on the last broadcast, so the unplugged branches
     * reset and redraw the circles only on the first broadcast after unplugging.
     */
    private boolean plug_flag = false, present;

    /**
     * Records this page as the current pager item under "current_item_viewpager" whenever it
     * becomes visible, so other code can reopen the same page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
            bts_sharedPreference.putInt("current_item_viewpager", ConstantData.View_pager_Item_Charge);
        }
    }

    /*Desc: onCreate Initialization*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animation loaded here is replaced by a freshly loaded one each time baterrylevel
        // shows the charger icon.
        fade_in_fade_out = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_fade_out);
        getArguments();
        bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /*Desc: onCreateView Initialization*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge, container, false);
        // Masks off the alpha byte and formats the remaining RGB as six hex digits, because
        // setWaveColor takes a color string. For example, 0xFF3F51B5 becomes "#3F51B5".
        strWaveColor = String.format("#%06X", (0xFFFFFF & getActivity().getResources().getColor(R.color.image_fill_color)));
        img_battery_fill = (WaveProgressView) view.findViewById(R.id.img_battery_fill);
        imgfastcharge = (WaveProgressView) view.findViewById(R.id.imgfastcharge);
        imgfullcharge = (WaveProgressView) view.findViewById(R.id.imgfullcharge);
        imgtricklecharge = (WaveProgressView) view.findViewById(R.id.imgtricklecharge);

        ll_Continuous_Charge_completed = (LinearLayout) view.findViewById(R.id.ll_Continuous_Charge_completed);
        ll_Fast_Charge_completed = (LinearLayout) view.findViewById(R.id.ll_Fast_Charge_completed);

        lbl_Continuous_Charge = (TextView) view.findViewById(R.id.lbl_Continuous_Charge);
        lbl_Fast_Charge = (TextView) view.findViewById(R.id.lbl_Fast_Charge);
        lbl_Trickle_Charge = (TextView) view.findViewById(R.id.lbl_Trickle_Charge);

        txtfastcharge = (TextView) view.findViewById(R.id.txtfastcharge);
        txtfullcharge = (TextView) view.findViewById(R.id.txtfullcharge);
        txttricklecharge = (TextView) view.findViewById(R.id.txttricklecharge);
        txtimgchargeicon = (TextView) view.findViewById(R.id.txtimgchargeicon);
        imgchargeicon = (ImageView) view.findViewById(R.id.imgchargeicon);
        txtbattery_text = (TextView) view.findViewById(R.id.txtbattery_text);

        // currentPercent is still 0 on first creation, so the gauge starts empty until the first
        // battery broadcast arrives.
        img_battery_fill.setCurrent(currentPercent, "");

        img_battery_fill.setText("#FFFFFF", 40);

        /*Desc: Wave color set to progress views*/
        img_battery_fill.setWaveColor(strWaveColor);
        imgfastcharge.setWaveColor(strWaveColor);
        imgfullcharge.setWaveColor(strWaveColor);
        imgtricklecharge.setWaveColor(strWaveColor);

        // Only the gauge gets a click listener, so onClick never sees the txtbattery id.
        img_battery_fill.setOnClickListener(this);

        // view_clear must run after every findViewById above, because it dereferences the layouts,
        // labels and circles.
        view_clear();
        /*Desc: registering broadcast receiver*/
        try {
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state to the receiver at once. Any registration failure is swallowed, and
            // the screen then stays at its cleared state.
            getActivity().registerReceiver(this.mBatchargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {

        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /*Desc: view clear with background and text color*/
    private void view_clear() {
        /*Desc: layout colors*/
        ll_Continuous_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));
        ll_Fast_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));

        lbl_Fast_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
        txtfastcharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));

        lbl_Continuous_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
        txtfullcharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));

        lbl_Trickle_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
        txttricklecharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));

        // Resetting all three circles to 0 means callers that show a stage must set their circles
        // again after calling this.
        imgfastcharge.setCurrent(0, "");
        imgfullcharge.setCurrent(0, "");
        imgtricklecharge.setCurrent(0, "");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtbattery) {

        } else if (view.getId() == R.id.img_battery_fill) {
            try {
                // The intent comes from ConstantData; if no activity can handle it or the start
                // fails, the exception is only logged and the screen stays put.
                startActivity(ConstantData.call_power_usage_summery(getActivity()));
            } catch (Exception e) {
                Log.e("call_power_usage_summery Exception", "" + e.toString());
            }
        }
    }

    /*Desc: Broadcast receiver for battery info fetching and put into class and call baterrylevel() function*/
    private BroadcastReceiver mBatchargeReceiver
            = new BroadcastReceiver() {
        /* DESC: called whenever the battery state changes (Intent.ACTION_BATTERY_CHANGED).*/
        @Override
        public void onReceive(Context context, final Intent intent) {

            // Every extra is read and stored inside one try. If scale is 0, the percent division
            // throws ArithmeticException, the setters after it do not run, and btInfo_Data keeps
            // its previous values. For example, level 45 with scale 100 gives 45, and level 199
            // with scale 200 gives 99 through integer truncation.
            try {
                /*Desc: Health related value in Integer*/
                health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                /*Desc: icon related value in Integer*/
                icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                /*Desc: Charge with mode related value in Integer like USB or Plug in etc.*/
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                /*Desc: Rechargeable battery present or not value in boolean*/
                present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
                /*Desc: Battery technology value in String*/
                technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
                /*Desc: For temperature related value in integer*/
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                /*Desc: For voltage related value in integer*/
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                /*Desc: For device charge level related value in integer*/
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                /*Desc: For charging status related value in integer*/
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                /*Desc: For device maximum charge level related value in integer*/
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                /*Desc: Convert percent in Integer with the help of level and scale*/
                currentPercent = level * 100 / scale;

                /*Desc: Put into battery class object
                * Health, level , plugged, scale, status,technology, temperature, voltage*/
                ConstantData.btInfo_Data.setHealth(health);
                // Level and scale stored here are what the UI step below reads back, rather than
                // the local fields.
                ConstantData.btInfo_Data.setLevel(level);
                ConstantData.btInfo_Data.setPlugged(plugged);
                ConstantData.btInfo_Data.setScale(scale);
                ConstantData.btInfo_Data.setStatus(status);
                ConstantData.btInfo_Data.setTechnology(technology);
                ConstantData.btInfo_Data.setTemperature(temperature);
                ConstantData.btInfo_Data.setVoltage(voltage);
            } catch (Exception e) {
                // A failure is only logged, and the redraw below still runs with whatever
                // btInfo_Data holds.
                Log.e("mBatchargeReceiver", "" + e.toString());
            }

            // A receiver registered without a handler is called on the main thread, so
            // runOnUiThread runs this at once there. It is posted only if delivery arrives on
            // another thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both values are read back from the shared object, so a broadcast that failed
                    // partway redraws from the previous state.
                    baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
                }
            });

        }
    };

    /*Desc: unregisterReceiver of broadcast*/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The receiver field is assigned at construction, so the null check always passes; the
            // try absorbs the exception thrown when the receiver is not registered.
            if (this.mBatchargeReceiver != null)
                getActivity().unregisterReceiver(this.mBatchargeReceiver);
        } catch (Exception e) {
            Log.e("batteryInfoReceiver unregisterReceiver Exception", e.toString());
        }
    }

    /*Desc: battery level set to image of battery on page*/
    private void baterrylevel(int level, int scale) {
        // A zero level or scale skips the update and leaves the previous percent and gauge text on
        // screen. This also avoids dividing by zero.
        if ((level != 0) && (scale != 0)) {
            /*Desc: convert level to percentage */
            currentPercent = level * 100 / scale;
            /*Desc: set text value to current percentage image*/
            txtbattery_text.setText(currentPercent + "%");
            img_battery_fill.setCurrent(currentPercent, "");
        }

        // The branches below choose between charging and not-charging displays. The two fallback
        // branches reset the same views as the unplugged case.
        if (ConstantData.btInfo_Data != null) {
            if (ConstantData.bat_plugged_hashTable != null) {

                // modeID is the raw plugged extra, and both 0 and 3 are treated as not charging.
                int modeID = ConstantData.btInfo_Data.getPlugged();
                if ((modeID != 0 && modeID != 3)) {

                    // Remembering that a charger was seen lets the unplugged branch later reset
                    // the circles exactly once.
                    plug_flag = true;

                    txtimgchargeicon.setVisibility(View.VISIBLE);
                    imgchargeicon.setVisibility(View.VISIBLE);
                    // The table is keyed by the plugged value as a string. For example, plugged 2
                    // is looked up under the key "2".
                    String mode = ConstantData.btInfo_Data.getPlugged() + "";
                    mode = ConstantData.bat_plugged_hashTable.get(mode);
                    txtimgchargeicon.setText(mode);

                    // The matched label text picks the icon. A label other than AC, USB or
                    // Wireless keeps whatever image the view already had.
                    if (mode.equalsIgnoreCase("AC")) {
                        imgchargeicon.setImageResource(R.drawable.plug);
                    } else if (mode.equalsIgnoreCase("USB")) {
                        imgchargeicon.setImageResource(R.drawable.usb_32);
                    } else if (mode.equalsIgnoreCase("Wireless")) {
                        imgchargeicon.setImageResource(R.drawable.wifi36);
                    }

                    // Reloading gives a fresh Animation instance for each broadcast before it is
                    // restarted on the icon.
                    fade_in_fade_out = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_fade_out);
                    imgchargeicon.startAnimation(fade_in_fade_out);

                    // Stage thresholds: up to 80% is fast charge, 81–99% continuous, and 100%
                    // trickle. The stages after the current one start over as Waiting, not
                    // completed; each stage fills its circle to 95 and highlights only its own
                    // labels.
                    view_clear();
                    // These Waiting texts are overwritten by the branch below only for stages
                    // already reached. For example, at 85% the continuous stage becomes Ongoing
                    // and trickle stays Waiting.
                    txtfullcharge.setText(getString(R.string.Waiting));
                    txttricklecharge.setText(getString(R.string.Waiting));
                    // currentPercent was just updated above when level and scale are nonzero.
                    // Otherwise the value from the receiver or an earlier call is used.
                    if (currentPercent <= 80) {
                        txtfastcharge.setText(getString(R.string.Ongoing));
                        imgfastcharge.setCurrent(95, "");
                        imgfullcharge.setCurrent(0, "");
                        imgtricklecharge.setCurrent(0, "");
                        lbl_Fast_Charge.setTextColor(getResources().getColor(R.color.textwhitecolor));
                        txtfastcharge.setTextColor(getResources().getColor(R.color.textwhitecolor));
                        lbl_Continuous_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        txtfullcharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        lbl_Trickle_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        txttricklecharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                    } else if (currentPercent < 100) {
                        // Highlighting the fast-charge row background marks that stage as
                        // completed, while the continuous row keeps the main background set by
                        // view_clear.
                        ll_Fast_Charge_completed.setBackgroundColor(getResources().getColor(R.color.charge_circle_color));
                        txtfastcharge.setText(getString(R.string.Finished));
                        txtfullcharge.setText(getString(R.string.Ongoing));
                        lbl_Fast_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        txtfastcharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        lbl_Continuous_Charge.setTextColor(getResources().getColor(R.color.textwhitecolor));
                        txtfullcharge.setTextColor(getResources().getColor(R.color.textwhitecolor));
                        lbl_Trickle_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        txttricklecharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        imgfastcharge.setCurrent(95, "");
                        imgfullcharge.setCurrent(95, "");
                        imgtricklecharge.setCurrent(0, "");
                    } else {
                        txtfastcharge.setText(getString(R.string.Finished));
                        txtfullcharge.setText(getString(R.string.Finished));
                        txttricklecharge.setText(getString(R.string.Ongoing));
                        imgfastcharge.setCurrent(95, "");
                        imgfullcharge.setCurrent(95, "");
                        imgtricklecharge.setCurrent(95, "");
                        lbl_Fast_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        txtfastcharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        lbl_Continuous_Charge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        txtfullcharge.setTextColor(getResources().getColor(R.color.textwhite_details_color));
                        lbl_Trickle_Charge.setTextColor(getResources().getColor(R.color.textwhitecolor));
                        txttricklecharge.setTextColor(getResources().getColor(R.color.textwhitecolor));

                        // At 100% both earlier stage rows get the completed background, and the
                        // trickle stage is shown as ongoing.
                        ll_Continuous_Charge_completed.setBackgroundColor(getResources().getColor(R.color.charge_circle_color));
                        ll_Fast_Charge_completed.setBackgroundColor(getResources().getColor(R.color.charge_circle_color));

                    }
                } else {
                    // Unplugged: all stages go back to Waiting, and the charger icon's fade
                    // animation is cleared before the icon is hidden so it does not keep running.
                    view_clear();
                    txtfastcharge.setText(getString(R.string.Waiting));
                    txtfullcharge.setText(getString(R.string.Waiting));
                    txttricklecharge.setText(getString(R.string.Waiting));
                    // Clearing the animation before hiding the icon stops the repeating fade from
                    // running on a view that is no longer shown.
                    imgchargeicon.clearAnimation();
                    txtimgchargeicon.setVisibility(View.GONE);
                    imgchargeicon.setVisibility(View.GONE);
                    ll_Continuous_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));
                    ll_Fast_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));

                    try {
                        // view_clear already zeroed the circles. This block additionally forces a
                        // relayout and redraw, but only on the first broadcast after unplugging,
                        // and then clears the flag.
                        if (plug_flag) {
                            imgfastcharge.setCurrent(0, " ");
                            imgfastcharge.requestLayout();
                            imgfastcharge.invalidate();

                            imgfullcharge.setCurrent(0, "");
                            imgfullcharge.requestLayout();
                            imgfullcharge.invalidate();

                            imgtricklecharge.setCurrent(0, "");
                            imgtricklecharge.requestLayout();
                            imgtricklecharge.invalidate();
                            plug_flag = false;
                        }
                    } catch (Exception e) {

                    }

                }
            } else {


                // Reached when the plug lookup table is null: the same reset as the unplugged
                // case, ending with view_clear to restore default colors and zeroed circles.
                try {
                    if (plug_flag) {

                        imgfastcharge.setCurrent(0, " ");
                        imgfastcharge.requestLayout();
                        imgfastcharge.invalidate();

                        imgfullcharge.setCurrent(0, "");
                        imgfullcharge.requestLayout();
                        imgfullcharge.invalidate();

                        imgtricklecharge.setCurrent(0, "");
                        imgtricklecharge.requestLayout();
                        imgtricklecharge.invalidate();
                        plug_flag = false;
                    }
                } catch (Exception e) {

                }

                ll_Continuous_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));
                ll_Fast_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));

                txtimgchargeicon.setVisibility(View.GONE);
                imgchargeicon.setVisibility(View.GONE);

                view_clear();


            }
        } else {


            // Reached when there is no shared battery object: the display falls back to the same
            // cleared, not-charging state.
            try {
                if (plug_flag) {

                    imgfastcharge.setCurrent(0, " ");
                    imgfastcharge.requestLayout();
                    imgfastcharge.invalidate();

                    imgfullcharge.setCurrent(0, "");
                    imgfullcharge.requestLayout();
                    imgfullcharge.invalidate();

                    imgtricklecharge.setCurrent(0, "");
                    imgtricklecharge.requestLayout();
                    imgtricklecharge.invalidate();
                    plug_flag = false;
                }
            } catch (Exception e) {

            }

            // The row backgrounds are reset explicitly, although view_clear below applies the same
            // color again.
            ll_Continuous_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));
            ll_Fast_Charge_completed.setBackgroundColor(getResources().getColor(R.color.background_main_color));

            txtimgchargeicon.setVisibility(View.GONE);
            imgchargeicon.setVisibility(View.GONE);

            // The final view_clear leaves every label dimmed and every circle at 0, whatever the
            // earlier steps set.
            view_clear();
        }

    }

}
