/*
 * Checks the super power saving screen: cancel only answers, while OK sets brightness, a 30 s
 * timeout and a window brightness of 0.25. OK also sets vibrate and turns Wi-Fi and Bluetooth off.
 * setUp runs a fresh process and then fixes the phone state: brightness 200, a 60 s timeout,
 * normal ringer, Wi-Fi on and Bluetooth on. With devicesize_flag at 3, four rows are hidden and
 * the ringer is left unchanged. The answer uses flags 0 for cancel and 1 for OK, with the mode
 * string echoed back.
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
import android.view.View;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_Super_Saver_ModeTest {
    private ContentResolver resolver;
    private AudioManager audio;
    private WifiManager wifi;
    private BluetoothAdapter bluetooth;

    @Before
    public void setUp() throws Exception {
        // Resets the preference singleton, so devicesize_flag starts unset unless a test stores
        // it.
        Phone.newProcess();
        Context context = Phone.context();
        resolver = context.getContentResolver();
        // Brightness starts at 200 so that cancel leaving it alone and OK changing it can be told
        // apart.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);
    }

    private Activity open() {
        Intent intent = new Intent(Phone.context(), Activity_Super_Saver_Mode.class)
                .putExtra(ConstantData.Mode, ConstantData.Mode_Super_Power_Saving_Mode);
        return Robolectric.buildActivity(Activity_Super_Saver_Mode.class, intent).setup().get();
    }

    /**
     * Checks the answer: finishing, RESULT_OK, the given flags value and the super-saving mode
     * extra.
     */
    private static void assertAnswer(Activity screen, int flags) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent answer = shadowOf(screen).getResultIntent();
        assertEquals(flags, answer.getFlags());
        assertEquals(ConstantData.Mode_Super_Power_Saving_Mode, answer.getStringExtra(ConstantData.Mode));
    }

    @Test
    public void cancelOnlyAnswersAndOkWritesTheSuperSaverSettings() throws Exception {
        Activity cancelled = open();
        cancelled.findViewById(R.id.btnsavingmodecancel).performClick();
        assertAnswer(cancelled, 0);
        // Cancel leaves brightness, Wi-Fi and Bluetooth as setUp made them.
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());

        Activity screen = open();
        // At the default device size the vibrate row shows and the flight-mode row is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llvibrate).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llflight_mode).getVisibility());
        screen.findViewById(R.id.btnsavingmodeok).performClick();

        // Both brightness values are written: 63 in the system setting and 0.25 in the window's
        // attributes.
        assertEquals(63, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(0.25f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertAnswer(screen, 1);
    }

    /** devicesize_flag 3 or more hides the vibrate, phone and data rows and leaves the ringer alone. */
    @Test
    public void largeDeviceHidesRowsAndKeepsTheRinger() throws Exception {
        // Stored before the screen opens, so the value is present when it starts.
        BTS_SharedPreference.getInstance(Phone.context()).putInt("devicesize_flag", 3);
        Activity screen = open();
        // The vibrate, phone, mobile data and flight-mode rows are all expected to be hidden at
        // this size.
        for (int row : new int[]{R.id.llvibrate, R.id.llphone_on, R.id.llmobile_data, R.id.llflight_mode}) {
            assertEquals(View.GONE, screen.findViewById(row).getVisibility());
        }
        screen.findViewById(R.id.btnsavingmodeok).performClick();
        // The ringer stays normal, unlike the default-size case where OK sets vibrate, but the
        // timeout is still written.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertAnswer(screen, 1);
    }
}
