/*
 * Starts the main screen twice under Robolectric, each time with a saved page index. The first run
 * checks that the pager opens on that page and holds the five fragments in a fixed order. It also
 * checks that the toolbar's settings item starts the settings screen. The second run opens on the
 * battery page and checks that the task-killer row moves the pager to the task killer and writes
 * that index back to the same preference key.
 */
package com.pridario.cleanmaster.batterysaver;

import android.os.BatteryManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Battery;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Battery_Details;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Charge;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Mode;
import com.pridario.cleanmaster.batterysaver.fragment.Fragment_Task_Killer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_Main_NavigationTest {

    @Test
    public void opensOnTheSavedPageAndLeadsToSettingsAndTheTaskKiller() throws Exception {
        Phone.newProcess();
        // Battery state is given before the screen is built: level 45, charging over USB.
        Phone.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // The pager's starting page comes from this key, so it must be stored before
        // buildActivity.
        BTS_SharedPreference.getInstance(Phone.context()).putInt("current_item_viewpager", ConstantData.View_pager_Item_Mode);
        Activity_Main_Navigation main = Robolectric.buildActivity(Activity_Main_Navigation.class).setup().get();
        // Lets posted work run so the pager and its fragments are in place before they are read.
        Phone.idle();

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(ConstantData.View_pager_Item_Mode, pager.getCurrentItem());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        Class<?>[] expected = {Fragment_Battery.class, Fragment_Charge.class, Fragment_Mode.class,
                Fragment_Task_Killer.class, Fragment_Battery_Details.class};
        assertEquals(expected.length, pages.getCount());
        // Pages are compared by index and class, so any change in page order fails here.
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], pages.getItem(i).getClass());
        }

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the item is found and handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_setting, 0));
        assertEquals(Activity_Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Opened on the battery page, the task-killer row shows that page, which stores its index.
        BTS_SharedPreference prefs = BTS_SharedPreference.getInstance(Phone.context());
        prefs.putInt("current_item_viewpager", ConstantData.View_pager_Item_Battery);
        main = Robolectric.buildActivity(Activity_Main_Navigation.class).setup().get();
        Phone.idle();
        main.findViewById(R.id.ll_task_killer_clean).performClick();
        // A second idle lets the page switch and the preference write happen before the checks.
        Phone.idle();
        pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(ConstantData.View_pager_Item_Task_killer, pager.getCurrentItem());
        // The stored index matches the pager's, so the next start would reopen on the task killer.
        assertEquals(ConstantData.View_pager_Item_Task_killer, prefs.getInt("current_item_viewpager"));
    }
}
