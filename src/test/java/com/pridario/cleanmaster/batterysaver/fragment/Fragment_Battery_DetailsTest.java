/*
 * Checks the battery details page. Health, temperature, voltage, technology, status and plug text
 * come from the state Phone.battery sets. Capacity and the usage hours come from the
 * battery_details JSON in preferences, scaled by the charge level. The second test checks that an
 * empty stored string does not stop the page from showing.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.os.BatteryManager;
import android.view.View;

import com.google.gson.Gson;
import com.pridario.cleanmaster.batterysaver.Phone;
import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.Battery_Details;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pridario.cleanmaster.batterysaver.fragment.Fragment_BatteryTest.icon;
import static com.pridario.cleanmaster.batterysaver.fragment.Fragment_BatteryTest.open;
import static com.pridario.cleanmaster.batterysaver.fragment.Fragment_BatteryTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class Fragment_Battery_DetailsTest {

    @Test
    public void detailsComeFromTheBroadcastAndTheStoredFigures() throws Exception {
        Phone.newProcess();
        // What the first launch stores for this device: 3000 mAh, hours of standby, talk, net, music, video.
        Battery_Details rated = new Battery_Details();
        rated.setBatterymAH("3000");
        rated.setStandbytime("300");
        rated.setTalktime("20");
        rated.setInternet("10");
        rated.setMusic("50");
        rated.setVideo("8");
        // The figures are stored as Gson JSON under battery_details before the page opens.
        BTS_SharedPreference.getInstance(Phone.context()).putString("battery_details", new Gson().toJson(rated));
        Phone.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        View root = open(4, Fragment_Battery_Details.class);
        assertEquals("Good", text(root, R.id.txthealth));
        assertEquals("30.0\u2103", text(root, R.id.txttemperature));
        assertEquals("4100mV", text(root, R.id.txtvoltage));
        assertEquals("Li-ion", text(root, R.id.txttechonlogy));
        assertEquals("Charging", text(root, R.id.txtstatus));
        assertEquals(R.drawable.status_charge_icon, icon(root, R.id.imgstatus));
        assertEquals("USB", text(root, R.id.txtplugged));
        // Each figure is the stored value times the level, with the fraction dropped: 3000 × 45% =
        // 1350 mAH, 300 × 0.45 = 135 h, 10 × 0.45 = 4.5 shown as 4 h, 8 × 0.45 = 3.6 shown as 3 h.
        assertEquals("1350mAH", text(root, R.id.txtcrntbattery));
        assertEquals("135 h", text(root, R.id.txtstandby));
        assertEquals("9 h", text(root, R.id.txtphone));
        assertEquals("4 h", text(root, R.id.txtNetwork));
        assertEquals("22 h", text(root, R.id.txtMusic));
        assertEquals("3 h", text(root, R.id.txtVideo));

        // A new level and status while the page is open must update the same views: 3000 × 20% =
        // 600 mAH and 300 × 0.2 = 60 h.
        Phone.battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("Discharging", text(root, R.id.txtstatus));
        assertEquals(R.drawable.status_uncharge_icon, icon(root, R.id.imgstatus));
        assertEquals("Unplugged", text(root, R.id.txtplugged));
        assertEquals("600mAH", text(root, R.id.txtcrntbattery));
        assertEquals("60 h", text(root, R.id.txtstandby));
    }

    @Test
    public void emptyStoredDetailsLeaveThePageWorking() throws Exception {
        Phone.newProcess();
        BTS_SharedPreference.getInstance(Phone.context()).putString("battery_details", "");
        Phone.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        View root = open(4, Fragment_Battery_Details.class);
        assertEquals("Good", text(root, R.id.txthealth));
        // With nothing to parse, health still shows and the capacity falls back to the word
        // Unknown.
        assertEquals("Unknown mAH", text(root, R.id.txtcrntbattery));
    }
}
