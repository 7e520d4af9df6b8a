/*
 * Checks the charge page's three stages (fast, continuous, trickle) against the level, status and
 * plug type. It also checks the marker colour of each finished stage and the plug icon with its
 * label. The sequence climbs through 80, 81 and 100, then goes back down and ends unplugged.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.view.View;

import com.pridario.cleanmaster.batterysaver.Phone;
import com.pridario.cleanmaster.batterysaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pridario.cleanmaster.batterysaver.fragment.Fragment_BatteryTest.icon;
import static com.pridario.cleanmaster.batterysaver.fragment.Fragment_BatteryTest.open;
import static com.pridario.cleanmaster.batterysaver.fragment.Fragment_BatteryTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Fragment_ChargeTest {

    /**
     * Kept in a field so that assertStages and mark read the page the test opened.
     */
    private View root;

    @Test
    public void stagesFollowThePlugAndThePercent() throws Exception {
        Phone.newProcess();
        Phone.battery(80, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        root = open(1, Fragment_Charge.class);
        assertEquals("80%", text(root, R.id.txtbattery_text));
        // At 80% on USB the fast stage is still ongoing; 80 is its last level.
        assertStages("Ongoing", "Waiting", "Waiting", "USB", R.drawable.usb_32);

        Phone.battery(81, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        // At 81% fast is Finished and continuous is Ongoing; AC uses the plug drawable.
        assertStages("Finished", "Ongoing", "Waiting", "AC", R.drawable.plug);

        Phone.battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_WIRELESS);
        // Full on wireless puts trickle in progress; the wireless icon is the wifi36 drawable.
        assertStages("Finished", "Finished", "Ongoing", "Wireless", R.drawable.wifi36);

        // A level that drops on the charger leaves no later stage marked.
        Phone.battery(99, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertStages("Finished", "Ongoing", "Waiting", "AC", R.drawable.plug);
        Phone.battery(80, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertStages("Ongoing", "Waiting", "Waiting", "USB", R.drawable.usb_32);

        Phone.battery(99, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // Discharging resets every stage to Waiting and hides the icon and its label; with plug
        // null the icon id 0 is never compared.
        assertStages("Waiting", "Waiting", "Waiting", null, 0);
        assertEquals("99%", text(root, R.id.txtbattery_text));
    }

    /** The three stage texts, finished ones marked, and the charge icon with its text (hidden for null). */
    private void assertStages(String fast, String continuous, String trickle, String plug, int plugIcon) {
        assertEquals(fast, text(root, R.id.txtfastcharge));
        assertEquals(continuous, text(root, R.id.txtfullcharge));
        assertEquals(trickle, text(root, R.id.txttricklecharge));
        // Only the fast and continuous stages have a completion marker; trickle's is not checked.
        assertEquals(mark(fast), ((ColorDrawable) root.findViewById(R.id.ll_Fast_Charge_completed).getBackground()).getColor());
        assertEquals(mark(continuous), ((ColorDrawable) root.findViewById(R.id.ll_Continuous_Charge_completed).getBackground()).getColor());
        // The icon and its label share one visibility, GONE rather than INVISIBLE when unplugged.
        int shown = plug == null ? View.GONE : View.VISIBLE;
        assertEquals(shown, root.findViewById(R.id.imgchargeicon).getVisibility());
        assertEquals(shown, root.findViewById(R.id.txtimgchargeicon).getVisibility());
        if (plug != null) {
            assertEquals(plug, text(root, R.id.txtimgchargeicon));
            assertEquals(plugIcon, icon(root, R.id.imgchargeicon));
        }
    }

    private int mark(String stage) {
        // A Finished stage uses charge_circle_color; Ongoing and Waiting both use the background
        // colour, so their markers look the same.
        return root.getResources().getColor(stage.equals("Finished") ? R.color.charge_circle_color : R.color.background_main_color);
    }
}
