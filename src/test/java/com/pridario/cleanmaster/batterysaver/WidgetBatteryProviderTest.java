/*
 * Checks the battery home-screen widget. Placing it starts widget_Battery_Service, whose updates
 * show the percent, a charge mark while charging and a fill image. A tap opens the main navigation
 * screen in a new task. The WidgetHost shadow is installed so that whole-provider and partial
 * updates reach the widget's view. setUp places one widget and runs its service against a 45%
 * USB-charging reading; tests then read the view or send a new reading.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHost.class)
public class WidgetBatteryProviderTest {

    private final Application app = (Application) Phone.context();
    private ShadowAppWidgetManager widgets;
    private int widget;

    /** Places the widget on the home screen and runs the service it starts. */
    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        // The reading is sent first as a sticky broadcast, so it is already present when the
        // service starts.
        Phone.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creating the widget is expected to start the service, which the next lines check.
        widget = widgets.createWidget(WidgetBatteryProvider.class, R.layout.widget_battery_layout);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(widget_Battery_Service.class.getName(), service.getComponent().getClassName());
        // The service is built by hand from the started intent, since a recorded start does not
        // run it.
        Robolectric.buildService(widget_Battery_Service.class, service).create().startCommand(0, 1);
        Phone.idle();
    }

    private String text() {
        return ((TextView) widgets.getViewFor(widget).findViewById(R.id.txtbattery_text)).getText().toString();
    }

    private int chargeMark() {
        return widgets.getViewFor(widget).findViewById(R.id.imgcharge_zigzag).getVisibility();
    }

    @Test
    public void showsThePercentAndChargeMarkAndATapOpensTheMainScreen() {
        assertEquals("45%", text());
        assertEquals(View.VISIBLE, chargeMark());
        // The click on the percent text must start an activity from outside one, which is why the
        // NEW_TASK flag is checked below.
        widgets.getViewFor(widget).findViewById(R.id.txtbattery_text).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_Main_Navigation.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anEmptyBatteryNotChargingHidesTheMarkAndDrawsASliver() {
        // A 0%, discharging reading replaces the sticky broadcast, and the widget is expected to
        // redraw from it.
        Phone.battery(0, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("0%", text());
        assertEquals(View.INVISIBLE, chargeMark());
        ImageView fill = (ImageView) widgets.getViewFor(widget).findViewById(R.id.imgfill);
        // At level 0 the fill bitmap is still 2 pixels wide rather than empty.
        assertEquals(2, ((BitmapDrawable) fill.getDrawable()).getBitmap().getWidth());
    }
}
