/*
 * Checks the mode page of the main screen. Tapping a mode row starts that mode's screen for a
 * result, with the mode name as an extra. The answer that screen sends back decides whether the
 * mode is saved in preferences and which row shows the tick. Each test builds the child activity
 * itself from the captured intent and hands its result back, because Robolectric does not run a
 * started activity by itself. The first test also crosses to the battery page to see that its
 * switch follows the saved flag.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.pridario.cleanmaster.batterysaver.Activity_Advance_Costomized_Mode;
import com.pridario.cleanmaster.batterysaver.Activity_Main_Navigation;
import com.pridario.cleanmaster.batterysaver.Activity_Sleep_Mode;
import com.pridario.cleanmaster.batterysaver.Activity_Super_Saver_Mode;
import com.pridario.cleanmaster.batterysaver.Phone;
import com.pridario.cleanmaster.batterysaver.R;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment_ModeTest {
    private BTS_SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        Phone.battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        prefs = BTS_SharedPreference.getInstance(Phone.context());
        Settings.System.putInt(Phone.context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(Phone.context().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    /** Opens the main screen, on the battery page, and swipes to the mode page. */
    private Activity openModePage() {
        Activity main = Robolectric.buildActivity(Activity_Main_Navigation.class).setup().get();
        Phone.idle();
        show(main, ConstantData.View_pager_Item_Mode);
        return main;
    }

    private static void show(Activity main, int page) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        Phone.idle();
    }

    /** Which rows show tick_on, in the order super saver, sleep, advanced. */
    private static String ticks(Activity main) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.imgpowersave, R.id.imgsleepmode, R.id.imgadvance}) {
            int res = shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
            // One character per row: '1' for tick_on, '0' for tick_off, '?' for any other
            // drawable, so a wrong icon shows up in the failure message.
            s.append(res == R.drawable.tick_on ? '1' : res == R.drawable.tick_off ? '0' : '?');
        }
        return s.toString();
    }

    /** Taps a mode row and checks that it opened the given screen with its mode name. */
    private static ShadowActivity.IntentForResult tap(Activity main, int row, Class<?> screen, String mode) {
        main.findViewById(row).performClick();
        // Reading the started intent removes it from the shadow's queue, so each tap is paired
        // with exactly one read.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(mode, started.intent.getStringExtra(ConstantData.Mode));
        return started;
    }

    /** Runs a mode screen from the intent the page started, presses a button, hands its answer back. */
    private static void answer(Activity main, ShadowActivity.IntentForResult started, Class<? extends Activity> screen, int button) {
        // The child is built from the very intent the page started, so it sees the same Mode
        // extra.
        Activity child = Robolectric.buildActivity(screen, started.intent).setup().get();
        child.findViewById(button).performClick();
        Phone.idle();
        // The button must finish the screen; its result code and data are then read from the
        // child's shadow.
        assertTrue(child.isFinishing());
        // receiveResult looks up the request code recorded for this intent and delivers the result
        // to the main activity with it.
        shadowOf(main).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Phone.idle();
    }

    @Test
    public void okOnEachModeSavesItAndMovesTheTick() {
        Activity main = openModePage();
        assertEquals("100", ticks(main)); // with no mode saved, "mode" reads 1

        answer(main, tap(main, R.id.llSleep_Mode, Activity_Sleep_Mode.class, ConstantData.Mode_Sleep_Mode),
                Activity_Sleep_Mode.class, R.id.btnsleepmodeok);
        // OK on sleep saves mode 2 and also turns modeflag on.
        assertEquals("010", ticks(main));
        assertEquals(2, prefs.getInt("mode"));
        assertTrue(prefs.getBoolean("modeflag"));

        // Back on the battery page, rebuilt since it was left, the switch shows the saved flag and
        // one tap turns the mode off.
        show(main, ConstantData.View_pager_Item_Battery);
        CompoundButton swtch = (CompoundButton) main.findViewById(R.id.swtch_mode_name);
        assertTrue(swtch.isChecked());
        swtch.performClick();
        Phone.idle();
        assertFalse(prefs.getBoolean("modeflag"));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        show(main, ConstantData.View_pager_Item_Mode);

        answer(main, tap(main, R.id.llSuper_Power_Saving_Mode, Activity_Super_Saver_Mode.class, ConstantData.Mode_Super_Power_Saving_Mode),
                Activity_Super_Saver_Mode.class, R.id.btnsavingmodeok);
        // OK on super saver moves the tick back to the first row and saves mode 1.
        assertEquals("100", ticks(main));
        assertEquals(1, prefs.getInt("mode"));

        answer(main, tap(main, R.id.llAdvanced_Customized_Mode, Activity_Advance_Costomized_Mode.class, ConstantData.Mode_Advance_Customized_Mode),
                Activity_Advance_Costomized_Mode.class, R.id.btnadvancemodeok);
        // OK on advanced ticks the last row and saves mode 3.
        assertEquals("001", ticks(main));
        assertEquals(3, prefs.getInt("mode"));
    }

    /** The saved mode is ticked on opening; Cancel (flags 0) and back (no result) change nothing. */
    @Test
    public void cancelAndBackKeepTheSavedMode() {
        // Sleep mode is saved before the activity exists, so the page shows it from the start.
        prefs.putInt("mode", 2);
        Activity main = openModePage();
        assertEquals("010", ticks(main));

        answer(main, tap(main, R.id.llSuper_Power_Saving_Mode, Activity_Super_Saver_Mode.class, ConstantData.Mode_Super_Power_Saving_Mode),
                Activity_Super_Saver_Mode.class, R.id.btnsavingmodecancel);
        assertEquals("010", ticks(main));

        ShadowActivity.IntentForResult started = tap(main, R.id.llAdvanced_Customized_Mode,
                Activity_Advance_Costomized_Mode.class, ConstantData.Mode_Advance_Customized_Mode);
        Activity child = Robolectric.buildActivity(Activity_Advance_Costomized_Mode.class, started.intent).setup().get();
        // Back is pressed on the child instead of a button, so it finishes with RESULT_CANCELED
        // and no data.
        child.onBackPressed();
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(child).getResultCode());
        shadowOf(main).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Phone.idle();

        assertEquals("010", ticks(main));
        assertEquals(2, prefs.getInt("mode"));
        // Nothing in this test sets modeflag, and neither answer turns it on.
        assertFalse(prefs.getBoolean("modeflag"));
    }
}
