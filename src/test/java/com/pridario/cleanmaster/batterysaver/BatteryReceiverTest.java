/*
 * Checks that a power-connected broadcast makes the app start widget_Battery_Service. The start
 * shows up as the next service the application started, once queued work has run.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryReceiverTest {

    @Test
    public void aPowerBroadcastStartsTheBatteryService() {
        Application app = (Application) Phone.context();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Broadcast delivery waits on the main looper, so it must run before the started service
        // can be read.
        Phone.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(widget_Battery_Service.class.getName(), started.getComponent().getClassName());
    }
}
