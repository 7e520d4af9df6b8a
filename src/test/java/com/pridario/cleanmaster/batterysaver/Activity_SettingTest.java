/*
 * Checks that the settings screen toggles three preference-backed options. Each row click flips
 * the boolean stored under its key and swaps its tick image between tick_on and tick_off. The
 * screen is opened twice in one process: the first pass expects every tick on, the second expects
 * every tick off. So the second pass proves that the values written by the first are read back
 * when the screen reopens.
 */
package com.pridario.cleanmaster.batterysaver;

import android.view.View;
import android.widget.ImageView;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_SettingTest {

    /**
     * The three arrays are parallel: index i pairs a preference key with the row that toggles it
     * and the image that shows its tick. They must keep the same length and order.
     */
    private static final String[] KEYS = {"sound", "Start_App_on_Charging", "Battery_Status_Notification"};
    private static final int[] ROWS = {R.id.llCharging_sound, R.id.llStart_App_on_Charging, R.id.llBattery_Status_Notification};
    private static final int[] TICKS = {R.id.imgCharging_sound, R.id.imgStart_App_on_Charging, R.id.imgBattery_Status_Notification};

    /** Opens the screen, checks that each row shows the tick `shown`, taps each row and checks the flip. */
    private static void openAndFlip(boolean shown) {
        Activity_Setting setting = Robolectric.buildActivity(Activity_Setting.class).setup().get();
        Phone.idle();
        // Once queued work has run, the ad slot is expected to be hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.adView).getVisibility());
        BTS_SharedPreference prefs = BTS_SharedPreference.getInstance(setting);
        for (int i = 0; i < ROWS.length; i++) {
            assertEquals(KEYS[i], shown ? R.drawable.tick_on : R.drawable.tick_off, tick(setting, TICKS[i]));
            setting.findViewById(ROWS[i]).performClick();
            // Each click must store the opposite of the starting state; the key is the assertion
            // message, so a failure names the row.
            assertEquals(KEYS[i], !shown, prefs.getBoolean(KEYS[i]));
            assertEquals(KEYS[i], shown ? R.drawable.tick_off : R.drawable.tick_on, tick(setting, TICKS[i]));
        }
    }

    private static int tick(Activity_Setting setting, int id) {
        // Reads the resource id the tick drawable was created from, which is how tick_on and
        // tick_off are told apart.
        return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowFlipsItsStoredValueAndTickKeptOnReopening() throws Exception {
        // Clears the cached preference singleton and the static figures, which would otherwise
        // carry over from other tests.
        Phone.newProcess();
        openAndFlip(true);
        openAndFlip(false);
    }
}
