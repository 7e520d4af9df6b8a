/*
 * Runs the home screen battery widget. On each update it draws the fill bitmap, makes the
 * percentage text open the main navigation screen, and starts or stops widget_Battery_Service,
 * which redraws the widget from battery broadcasts. The static helpers build click intents and
 * push RemoteViews to every widget of this provider, and the service reuses them.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class WidgetBatteryProvider extends AppWidgetProvider {
    RemoteViews remoteViews;
    private boolean serviceRunning = false;
    private Intent serviceIntent = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.widget_battery_layout);

        // 115 by 65 matches the full-width bar the service draws at 100%, so this bar stays until
        // the service draws the real level.
        int width = 115;
        int height = 65;

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        b.eraseColor(context.getResources().getColor(R.color.widgetcolor));
        remoteViews.setImageViewBitmap(R.id.imgfill, b);

        // Register an onClickListener
        remoteViews.setOnClickPendingIntent(R.id.txtbattery_text,
                buildButtonPendingIntent_activity(context));

        pushWidgetUpdate(context, remoteViews);

    }

    public static PendingIntent buildButtonPendingIntent_activity(Context context) {

        Intent intent = new Intent(context, Activity_Main_Navigation.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // NEW_TASK is required to start an activity from a non-activity context. With request code
        // 2 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and replace its
        // extras.
        return PendingIntent.getActivity(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public static PendingIntent buildButtonPendingIntent(Context context) {

        Intent intent = new Intent();

        intent.setAction("android.intent.action.BATTERY_CHANGED");

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    public static void pushWidgetUpdate(Context context, RemoteViews remote_Views) {

        ComponentName myWidget = new ComponentName(context,
                WidgetBatteryProvider.class);

        AppWidgetManager manager = AppWidgetManager.getInstance(context);

        manager.updateAppWidget(myWidget, remote_Views);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Each broadcast this instance receives, updates included, starts the service if
        // serviceRunning is false and stops it otherwise, then flips the flag. After that, the
        // base class dispatches the broadcast to onUpdate and the other callbacks.
        serviceIntent = new Intent(context, widget_Battery_Service.class);

        if (serviceRunning) {

            context.stopService(serviceIntent);
        } else {

            context.startService(serviceIntent);
        }

        serviceRunning = !serviceRunning;

        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {

        // Starts the service only when this instance holds no service intent; onDisabled, run when
        // the last widget is removed, stops the service and clears the field.
        if (serviceIntent == null) {

            serviceIntent = new Intent(context, widget_Battery_Service.class);
            context.startService(serviceIntent);

        }

        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {

        if (serviceIntent != null) {

            context.stopService(serviceIntent);
            serviceIntent = null;

        }

        super.onDisabled(context);
    }

}
