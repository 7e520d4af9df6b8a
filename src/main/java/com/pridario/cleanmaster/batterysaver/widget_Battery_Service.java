/*
 * Keeps the battery widget current. Once started, it registers a receiver for battery-changed
 * broadcasts; each broadcast recomputes the charge percentage and records the charging status. It
 * then rebuilds the widget with a proportional fill bar, a charging icon and the percentage text.
 * The fields currentPercent and status carry these values from the receiver into
 * updateWidgetPictureAndButtonListener, so they must be set before that method runs.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

public class widget_Battery_Service extends Service {

    private int currentPercent = 0;
    /**
     * Static, so other classes can check the service; it is true from onStart until onDestroy.
     */
    public static boolean isRunning;
    private int status = 0;

    private BTS_SharedPreference bts_sharedPreference;
    private boolean startbooleanflag;
    /**
     * Static, so the value outlives this service instance; it changes only while the startflag
     * preference is true.
     */
    public static boolean plug_flag = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBatInfoReceiver != null) {
            unregisterReceiver(mBatInfoReceiver);
        }
        isRunning = false;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);

        try {
            // Any exception from the analytics call is only logged, so the receiver below is still
            // registered.
            ConstantData.set_firebase_analitics(widget_Battery_Service.this, "Widget Battery Screen", "");
        } catch (Exception e) {
            Log.e("AnalyticsView", e.toString());
        }

        bts_sharedPreference = BTS_SharedPreference.getInstance(this);
        startbooleanflag = bts_sharedPreference.getBoolean("startflag", false);
        Log.d("BATTERY_STAT", "battery service onCreate");
        isRunning = true;
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
        // after registering and the widget is drawn at once.
        registerReceiver(mBatInfoReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to level 0 and scale 100, which gives 0%.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);

            Log.d("BATTERY_STAT", intent.getClass().getName());

            status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            Log.e("status", "" + status);

            Log.e("level", "" + level);
            Log.e("scale", "" + scale);

            bts_sharedPreference = BTS_SharedPreference.getInstance(context);
            startbooleanflag = bts_sharedPreference.getBoolean("startflag", false);

            Log.e("startbooleanflag",""+startbooleanflag);

            // Both branches reach the same result whatever the old value: plug_flag becomes false
            // when charging or full and true otherwise. For example, status DISCHARGING sets it to
            // true.
            if(startbooleanflag)
            {
                if (plug_flag) {
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {

                        Log.e("call if plug_flag", "" + plug_flag);
                        plug_flag = false;

                    } else {

                        Log.e("call else plug_flag", "" + plug_flag);
                        plug_flag = true;

                    }
                } else {
                    if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {

                        Log.e("if plug_flag", "" + plug_flag);
                        plug_flag = false;

                    } else {

                        Log.e("else plug_flag", "" + plug_flag);
                        plug_flag = true;

                    }

                }
            }

            // Multiplying before dividing keeps integer precision: level 45 with scale 100 gives
            // 45, and level 1 with scale 3 gives 33.
            currentPercent = (100 * level) / scale;

            updateWidgetPictureAndButtonListener(context);

        }
    };

    private void updateWidgetPictureAndButtonListener(Context context) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_battery_layout);

        updateViews.setTextViewText(R.id.txtbattery_text, currentPercent + "%");

        int width = 115;

        // Scales the 115-pixel full width by the percentage; at 45% this is 5175 / 100 = 51
        // pixels.
        int img_widht = (width * currentPercent) / 100;
        Log.e("img_widht", "" + img_widht);
        int height = 65;

        // At 0% the width would be 0, which createBitmap rejects, so a 2-pixel sliver is drawn
        // instead.
        if (img_widht <= 0) {
            img_widht = 2;

        }

        Bitmap b = Bitmap.createBitmap(img_widht, height, Bitmap.Config.ARGB_8888);

        b.eraseColor(getResources().getColor(R.color.widgetcolor));
        updateViews.setImageViewBitmap(R.id.imgfill, b);

        // The status stored by the receiver decides the charging icon; INVISIBLE keeps the icon's
        // layout space.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            updateViews.setViewVisibility(R.id.imgcharge_zigzag,
                    View.VISIBLE);

        } else {
            updateViews.setViewVisibility(R.id.imgcharge_zigzag,
                    View.INVISIBLE);
        }

        // Register an onClickListener
        updateViews.setOnClickPendingIntent(R.id.txtbattery_text, WidgetBatteryProvider.buildButtonPendingIntent_activity(context));

        // Each push replaces the whole widget view, so the text, bar, icon and click intent must
        // all be set again on every update.
        WidgetBatteryProvider.pushWidgetUpdate(context.getApplicationContext(), updateViews);
    }

}
