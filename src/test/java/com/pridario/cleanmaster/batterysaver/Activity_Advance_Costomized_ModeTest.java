/*
 * Drives the customized mode screen under Robolectric. Each test opens it with the customized-mode
 * extra, reads its switches and labels, and steps through its two pickers, the standby list and
 * the brightness slider. Both pickers go through the pick helper, which builds each picker from
 * the intent the screen started and feeds the picker's result back to the screen. Shared
 * preferences and the brightness and timeout written in setUp are the state both tests inspect.
 * That lets a test check OK by what it wrote there and Cancel by what it left alone.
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
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pridario.cleanmaster.batterysaver.data.Advance_Mode_data;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_Advance_Costomized_ModeTest {
    /**
     * Read after OK or Cancel to see whether the screen wrote the system brightness and timeout.
     */
    private ContentResolver resolver;
    private BTS_SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        // Called first, before the context it hands out is used for the resolver and the
        // preference instance.
        Phone.newProcess();
        resolver = Phone.context().getContentResolver();
        prefs = BTS_SharedPreference.getInstance(Phone.context());
        // Known starting values: the second test reads 200 back to show that Cancel wrote nothing.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    private static Activity open() {
        // The mode extra selects the customized mode; setup() runs create, start and resume so the
        // views are filled before any test reads them.
        Intent intent = new Intent(Phone.context(), Activity_Advance_Costomized_Mode.class)
                .putExtra(ConstantData.Mode, ConstantData.Mode_Advance_Customized_Mode);
        return Robolectric.buildActivity(Activity_Advance_Costomized_Mode.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean on(Activity screen, int id) {
        return ((SwitchCompat) screen.findViewById(id)).isChecked();
    }

    /** Taps a row, runs the picker it started until the given action, and hands its answer back. */
    private static Activity pick(Activity screen, int row, Class<? extends Activity> picker, PickerAction action) {
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Fails early if the row started a different screen from the one the caller builds next.
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the very intent the screen started, so it sees the extras the
        // screen put in, such as the current brightness checked in the first test.
        Activity child = Robolectric.buildActivity(picker, started.intent).setup().get();
        Phone.idle();
        action.act(child);
        // Runs after the action so the picker's result code and intent are already set;
        // receiveResult delivers them to the screen as a real return would.
        shadowOf(screen).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Phone.idle();
        return child;
    }

    /**
     * Lets callers pass either a lambda or a method reference such as Activity::onBackPressed.
     */
    private interface PickerAction {
        void act(Activity picker);
    }

    @Test
    public void restoresTheProfileTakesBothPickersAndOkAppliesAndSavesIt() throws Exception {
        Advance_Mode_data saved = new Advance_Mode_data();
        saved.setWifi(true);
        saved.setMute(true);
        saved.setBrightness(60);
        saved.setStandbytime(2);
        // Stored before open() so the screen restores this profile when it is created: wifi and
        // mute on, 60 %, standby entry 2.
        prefs.putString("adMode_data", new Gson().toJson(saved));
        WifiManager wifi = (WifiManager) Phone.context().getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth starts off, so its switch must start unchecked and OK must later turn the
        // radio on.
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_OFF);

        Activity screen = open();
        // On a phone too, airplane mode is left alone from API 17 on, so its row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.llFlight_Mode).getVisibility());
        assertTrue(on(screen, R.id.swtchadvance_wifi));
        assertTrue(on(screen, R.id.swtchadvance_mute));
        assertFalse(on(screen, R.id.swtchadvance_bluetooth));
        assertEquals("60 %", text(screen, R.id.txtbrighness));
        assertEquals(ConstantData.values[2], text(screen, R.id.txtstandby));

        // These taps flip the restored states, so OK has to write the new states and not the saved
        // ones.
        screen.findViewById(R.id.swtchadvance_wifi).performClick();
        screen.findViewById(R.id.swtchadvance_bluetooth).performClick();
        assertFalse(on(screen, R.id.swtchadvance_wifi));
        assertTrue(on(screen, R.id.swtchadvance_bluetooth));

        // A standby first, then a brightness: the brightness answer must keep the chosen standby.
        pick(screen, R.id.llstandbytime, Activity_Stand_By_Time.class,
                p -> shadowOf((ListView) p.findViewById(R.id.lstdata)).performItemClick(6));
        assertEquals(ConstantData.values[6], text(screen, R.id.txtstandby));
        pick(screen, R.id.llbrighnesssetting, Activity_Brightness_Progress.class, p -> {
            // The picker receives the percent currently shown, which is 60 from the saved profile.
            assertEquals(60, p.getIntent().getIntExtra("Brightness_value", 0));
            ((SeekBar) p.findViewById(R.id.seekbar_brightness)).setProgress(40);
            p.findViewById(R.id.btnbrightnessok).performClick();
        });
        assertEquals("40 %", text(screen, R.id.txtbrighness));
        assertEquals(ConstantData.values[6], text(screen, R.id.txtstandby));

        screen.findViewById(R.id.btnadvancemodeok).performClick();
        // The percent is scaled to the 0-255 setting with integer division: 40 * 255 / 100 = 10200
        // / 100 = 102.
        assertEquals(40 * 255 / 100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        // For standby entry 6 the expected timeout is 2 * 60 * 1000 = 120000 ms.
        assertEquals(2 * 60 * 1000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT,
                ((AudioManager) Phone.context().getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        // The saved JSON is read back to check the whole profile, including the advance-mode flag
        // that OK sets.
        Advance_Mode_data stored = new Gson().fromJson(prefs.getString("adMode_data"), Advance_Mode_data.class);
        assertFalse(stored.isWifi());
        assertTrue(stored.isBluetooth());
        assertTrue(stored.isMute());
        assertEquals(40, stored.getBrightness());
        assertEquals(6, stored.getStandbytime());
        assertTrue(stored.isAdvancemode());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // OK answers with flags 1 and Cancel with flags 0, so the caller tells them apart by flags
        // while both use RESULT_OK.
        assertEquals(1, shadowOf(screen).getResultIntent().getFlags());
    }

    /**
     * With no saved profile the screen starts at 25 % and the first standby entry; a picker left
     * with back changes nothing; Cancel answers flags 0 and saves nothing; OK then applies the
     * defaults (a standby in seconds). A large device hides the mobile data and flight rows.
     */
    @Test
    public void noSavedProfileStartsAtDefaultsAndCancelSavesNothing() throws Exception {
        // Set before open() so the screen lays itself out for the large device size.
        prefs.putInt("devicesize_flag", 3);
        Activity screen = open();
        assertEquals("25 %", text(screen, R.id.txtbrighness));
        assertEquals(ConstantData.values[0], text(screen, R.id.txtstandby));
        assertFalse(on(screen, R.id.swtchadvance_wifi));
        assertEquals(View.GONE, screen.findViewById(R.id.llMobile_data).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llFlight_Mode).getVisibility());

        // Back in the picker gives RESULT_CANCELED, and the screen keeps its old label.
        Activity picker = pick(screen, R.id.llbrighnesssetting, Activity_Brightness_Progress.class, Activity::onBackPressed);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals("25 %", text(screen, R.id.txtbrighness));

        screen.findViewById(R.id.btnadvancemodecancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, shadowOf(screen).getResultIntent().getFlags());
        // Nothing is stored under the profile key, and the brightness from setUp is untouched.
        assertNull(prefs.getString("adMode_data"));
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

        // A fresh screen with OK pressed at once: 25 * 255 / 100 = 6375 / 100 = 63, and
        // timevalues[0] is multiplied by 1000 to turn seconds into milliseconds.
        open().findViewById(R.id.btnadvancemodeok).performClick();
        assertEquals(25 * 255 / 100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(ConstantData.timevalues[0] * 1000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
