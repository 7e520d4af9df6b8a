/*
 * Checks the sleep-mode confirmation screen: cancel only returns an answer, while OK silences the
 * ringer, sets brightness and screen timeout and turns Wi-Fi and Bluetooth off before returning.
 * setUp fixes a known phone state: a 60 s timeout, normal ringer, Wi-Fi on and Bluetooth on. Each
 * test then opens the screen with the sleep-mode extra, clicks a button and reads the resulting
 * system state. The answer carries the choice in its intent flags, 0 for cancel and 1 for OK, with
 * the mode string echoed back.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.pridario.cleanmaster.batterysaver.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_Sleep_ModeTest {
    private ContentResolver resolver;
    private AudioManager audio;
    private WifiManager wifi;
    private BluetoothAdapter bluetooth;

    @Before
    public void setUp() throws Exception {
        // Resets statics left by earlier tests before the phone state below is set.
        Phone.newProcess();
        Context context = Phone.context();
        resolver = context.getContentResolver();
        // SCREEN_BRIGHTNESS is left unset here, so the second test runs with it absent; the first
        // test sets it itself.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched on through the shadow, so the later assertFalse shows that OK
        // turned it off.
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);
    }

    private Activity open() {
        Intent intent = new Intent(Phone.context(), Activity_Sleep_Mode.class)
                .putExtra(ConstantData.Mode, ConstantData.Mode_Sleep_Mode);
        return Robolectric.buildActivity(Activity_Sleep_Mode.class, intent).setup().get();
    }

    /**
     * Checks the result the screen hands back: it is finishing with RESULT_OK, the given flags
     * value and the sleep-mode extra.
     */
    private static void assertAnswer(Activity screen, int flags) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(flags, shadowOf(screen).getResultIntent().getFlags());
        assertEquals(ConstantData.Mode_Sleep_Mode, shadowOf(screen).getResultIntent().getStringExtra(ConstantData.Mode));
    }

    @Test
    public void cancelOnlyAnswersAndOkWritesTheSleepSettings() throws Exception {
        // Brightness starts at 200 so that OK's value of 25 can be told apart from the starting
        // one.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Activity cancelled = open();
        cancelled.findViewById(R.id.btnsleepmodecancel).performClick();
        assertAnswer(cancelled, 0);
        // Cancel leaves the ringer and the timeout at their setUp values.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));

        Activity screen = open();
        screen.findViewById(R.id.btnsleepmodeok).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        // Flags 1 marks the OK answer, against 0 for cancel.
        assertAnswer(screen, 1);
    }

    /** With no SCREEN_BRIGHTNESS the brightness step is skipped with a toast and the rest still runs. */
    @Test
    public void missingBrightnessSettingToastsAndTheRestApplies() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.btnsleepmodeok).performClick();
        assertEquals(screen.getString(R.string.Setting_Not_Found), ShadowToast.getTextOfLatestToast());
        // The setting is still absent, so the brightness step wrote nothing, yet the timeout and
        // Wi-Fi steps after it ran.
        assertNull(Settings.System.getString(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertAnswer(screen, 1);
    }
}
