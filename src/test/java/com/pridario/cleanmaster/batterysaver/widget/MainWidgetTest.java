/*
 * Robolectric tests for the home-screen widget MainWidget, run with the WidgetHost shadow. Each
 * test starts from the phone state set in setUp, places one widget, then reads its views or clicks
 * them. The helpers place, view, icon, tap and screenOf all use the shared widget id, so place
 * must run first in every test. Assertions check each toggle's system setting and icon, the
 * settings screens the other buttons open, and the battery text after broadcasts, a view rebuild
 * and a restarted process.
 */
package com.pridario.cleanmaster.batterysaver.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridario.cleanmaster.batterysaver.Phone;
import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.WidgetHost;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class MainWidgetTest {

    /**
     * Cast to Application so that shadowOf(app) in screenOf returns the shadow application, which
     * records every activity started through the widget.
     */
    private final Application app = (Application) Phone.context();
    private WifiManager wifi;
    private ShadowAppWidgetManager widgets;
    /**
     * Widget id from the last call to place; view, icon and tap read it, so they are only
     * meaningful after place.
     */
    private int widget;

    /** A phone with Wi-Fi, GPS and airplane mode on, Bluetooth off, the ringer on vibrate and brightness 100 of 255. */
    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        Phone.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private void place() {
        // Creates the widget from MainWidget with this layout and returns its id; Phone.idle then
        // runs before any test reads the views.
        widget = widgets.createWidget(MainWidget.class, R.layout.widget_wifi_options);
        Phone.idle();
    }

    private View view(int id) {
        return widgets.getViewFor(widget).findViewById(id);
    }

    private int icon(int id) {
        // Compares the resource id the drawable was created from, so assertions can use R.drawable
        // constants instead of comparing bitmaps.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        view(id).performClick();
        Phone.idle();
    }

    /** Taps the button and answers the screen it started, which must be a new task. */
    private Intent screenOf(int id) {
        tap(id);
        Intent started = shadowOf(app).getNextStartedActivity();
        // A widget starts activities from a non-activity context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK. If nothing was started, getNextStartedActivity returns null and
        // the next line fails the test.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    @Test
    public void iconsShowTheStatesAndEachButtonActsThroughTheReceiver() {
        place();
        assertEquals("45%", ((TextView) view(R.id.txtbattery_text)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.imgcharge_zigzag).getVisibility());
        assertEquals(R.drawable.wifi_36, icon(R.id.imgbtnwifi));
        assertEquals(R.drawable.bluetooh36, icon(R.id.imgbtnbluetooth));
        assertEquals(R.drawable.gps_36, icon(R.id.imgbtngps));
        assertEquals(R.drawable.flight_36, icon(R.id.imgbtnFlightmode));
        assertEquals(R.drawable.vibrate_32, icon(R.id.imgbtnSound));
        assertEquals(R.drawable.brightness_3_36, icon(R.id.imgbtnbrightness));

        // With Wi-Fi on from setUp, one tap must turn it off and swap the icon from wifi_36 to
        // wifi36.
        tap(R.id.imgbtnwifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi36, icon(R.id.imgbtnwifi));
        tap(R.id.imgbtnbluetooth);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(R.drawable.bluetooh_36, icon(R.id.imgbtnbluetooth));
        // From vibrate, one tap must give the normal ringer and store 2 under sound_mode.
        tap(R.id.imgbtnSound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(2, BTS_SharedPreference.getInstance(app).getInt("sound_mode"));
        assertEquals(R.drawable.sound_3_32, icon(R.id.imgbtnSound));
        // From brightness 100 of 255, one tap must give 191, and the icon must move from
        // brightness_3_36 to brightness_4_36.
        tap(R.id.imgbtnbrightness);
        assertEquals(191, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(R.drawable.brightness_4_36, icon(R.id.imgbtnbrightness));

        // These four views do not toggle anything themselves; each one opens a settings screen,
        // checked by its action or, for data, by its target class.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, screenOf(R.id.imgbtngps).getAction());
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, screenOf(R.id.imgbtnFlightmode).getAction());
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, screenOf(R.id.txtbattery_text).getAction());
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                screenOf(R.id.imgbtnData).getComponent().getClassName());
    }

    @Test
    public void theWifiButtonStillWorksAfterABatteryBroadcast() {
        place();
        // Discharging and unplugged at 60 percent, so the text must change and the charge mark
        // must become invisible, not just stay as placed.
        Phone.battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("60%", ((TextView) view(R.id.txtbattery_text)).getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.imgcharge_zigzag).getVisibility());
        // The home screen rebuilds the widget from all it was sent.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(widget);
        // After the rebuild the Wi-Fi click must still act, so its click action has to survive
        // being rebuilt from the updates the widget was sent.
        tap(R.id.imgbtnwifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi36, icon(R.id.imgbtnwifi));
    }

    @Test
    public void aNewProcessFollowsTheBatteryAgainFromTheNextUpdate() {
        place();
        // The process dies: its runtime battery receiver and statics are gone, the widget stays.
        new MainWidget().onDisabled(app);
        // A fresh provider instance receives the next update. The battery change on the line after
        // it must still reach the widget's text.
        new MainWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[]{widget});
        Phone.battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("60%", ((TextView) view(R.id.txtbattery_text)).getText().toString());
    }
}
