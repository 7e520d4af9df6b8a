/*
 * Checks ConstantData's static helpers against platform values. The three lookup tables must map
 * every BatteryManager health, status and plug code to text. The byte formatter switches units at
 * the chosen base, and customize_mode turns a standby index into a screen-off timeout. off raises
 * two volume streams on a large device. The tables are keyed by each code's decimal string, so
 * lookups build the key as "" + code, and settings and audio effects are read straight back from
 * Robolectric.
 */
package com.pridario.cleanmaster.batterysaver.data;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ConstantDataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver settings = context.getContentResolver();

    @Test
    public void everyBatteryCodeThePagesLookUpHasItsText() {
        int[] health = {BatteryManager.BATTERY_HEALTH_UNKNOWN, BatteryManager.BATTERY_HEALTH_GOOD,
                BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_HEALTH_DEAD,
                BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE,
                BatteryManager.BATTERY_HEALTH_COLD};
        int[] status = {BatteryManager.BATTERY_STATUS_UNKNOWN, BatteryManager.BATTERY_STATUS_CHARGING,
                BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_STATUS_NOT_CHARGING,
                BatteryManager.BATTERY_STATUS_FULL};
        // Plug code 0, the value reported on battery power, must have its own text too.
        int[] plugged = {0, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_PLUGGED_DOCK};
        for (int code : health) {
            assertNotNull("health " + code, ConstantData.bat_health_hashTable.get("" + code));
        }
        for (int code : status) {
            assertNotNull("status " + code, ConstantData.bat_status_hashTable.get("" + code));
        }
        for (int code : plugged) {
            assertNotNull("plugged " + code, ConstantData.bat_plugged_hashTable.get("" + code));
        }
        // The texts the pages compare with.
        assertEquals("CHARGING", ConstantData.bat_status_hashTable.get("" + BatteryManager.BATTERY_STATUS_CHARGING).toUpperCase());
        // Status texts are compared after upper-casing, while the plug texts below must match
        // exactly.
        assertEquals("FULL", ConstantData.bat_status_hashTable.get("" + BatteryManager.BATTERY_STATUS_FULL).toUpperCase());
        assertEquals("AC", ConstantData.bat_plugged_hashTable.get("" + BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("USB", ConstantData.bat_plugged_hashTable.get("" + BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("Wireless", ConstantData.bat_plugged_hashTable.get("" + BatteryManager.BATTERY_PLUGGED_WIRELESS));
    }

    @Test
    public void byteCountsStayInBytesBelowOneStepAndTakeOneDecimalAbove() {
        // 999 stays in bytes, while 1000 is one SI step and gives 1.0 kB with one decimal.
        assertEquals("999 B", ConstantData.humanReadableByteCount(999, true));
        assertEquals("1.0 kB", ConstantData.humanReadableByteCount(1000, true));
        assertEquals("1.5 MB", ConstantData.humanReadableByteCount(1500000, true));
        // With the binary base, 1572864 is 1.5 × 1024 × 1024, so it reads 1.5 MiB.
        assertEquals("1.5 MiB", ConstantData.humanReadableByteCount(1572864, false));
    }

    @Test
    public void customStandbyIndexIsSecondsBelowFiveAndMinutesFromFive() throws Exception {
        // Only the fifth argument changes: index 4 yields 50000 ms and index 5 yields 60000 ms,
        // the step where the choices turn from seconds to minutes.
        ConstantData.customize_mode(context, false, false, 50, 4, 0);
        assertEquals(50000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
        ConstantData.customize_mode(context, false, false, 50, 5, 0);
        assertEquals(60000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void offOnALargeDeviceRaisesMediaAndNotificationVolumeToSeven() throws Exception {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both streams start at 0, so the asserted 7 can only come from off.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        // 3 is the devicesize_flag value the other tests treat as a large device.
        ConstantData.off(context, 3);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
    }
}
