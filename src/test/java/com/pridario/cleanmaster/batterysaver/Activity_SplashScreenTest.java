/*
 * Checks the splash screen's first-launch and later-launch paths. On first launch it is expected
 * to look up the device by manufacturer and model and store its figures as JSON under
 * battery_details. It also sets splashflag and device_data_flag, then opens the main navigation
 * screen after at least 5 s. A later launch in a fresh process takes at least 3 s, resets the
 * stored view-pager item and leaves the device list empty. An unlisted device gets figures by
 * screen size, and a Taiwan locale is kept; tests wait in real time through Phone.waitFor.
 */
package com.pridario.cleanmaster.batterysaver;

import android.content.Intent;
import android.os.Build;

import com.google.gson.Gson;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.Battery_Details;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_SplashScreenTest {

    private BTS_SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        // Drops the cached preference instance and static figures so each test starts as a first
        // launch.
        Phone.newProcess();
        prefs = BTS_SharedPreference.getInstance(Phone.context());
    }

    /** Starts the splash and lets its timer run; answers the time it took to open the main screen. */
    private static long launch() throws Exception {
        // Wall time is measured around the whole launch, so the lower bounds the callers assert
        // are minimum splash durations.
        long start = System.currentTimeMillis();
        final Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        // Polls for up to 20 s of real time until the splash is finishing.
        Phone.waitFor(20000, () -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_Main_Navigation.class.getName(), next.getComponent().getClassName());
        return System.currentTimeMillis() - start;
    }

    private Battery_Details stored() {
        // Decodes with Gson the JSON figures the splash stored under battery_details.
        return new Gson().fromJson(prefs.getString("battery_details"), Battery_Details.class);
    }

    @Test
    public void firstLaunchStoresTheListedDeviceAndLaterLaunchTakesTheShortPath() throws Exception {
        // The Build fields are set through reflection so that the lookup sees this manufacturer
        // and model.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "Pixel 3");
        assertTrue(launch() >= 5000);
        Battery_Details details = stored();
        assertEquals("2915", details.getBatterymAH());
        assertEquals("400", details.getStandbytime());
        assertEquals("48", details.getMusic());
        assertEquals("12", details.getVideo());
        // The figures also land in ConstantData's statics, not only in the preference.
        assertEquals("48", ConstantData.music);
        assertTrue(prefs.getBoolean("splashflag") && prefs.getBoolean("device_data_flag"));

        // A new process drops the cached preference instance, so it must be fetched again on the
        // next line.
        Phone.newProcess();
        prefs = BTS_SharedPreference.getInstance(Phone.context());
        // The stored page is set to the details item, so the later check shows that the splash
        // reset it to 0.
        prefs.putInt("current_item_viewpager", ConstantData.View_pager_Item_Details);
        assertTrue(launch() >= 3000);
        // The list cleared by newProcess stays empty, showing the later launch did no device
        // lookup.
        assertTrue(ConstantData.manufactureDatalist.isEmpty());
        assertEquals(0, prefs.getInt("current_item_viewpager"));
        assertEquals("2915", stored().getBatterymAH());
    }

    @Test
    @Config(qualifiers = "large")
    public void unlistedDeviceKeepsTheFiguresOfItsScreenSize() throws Exception {
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        // Waits on the stored flag rather than on the splash finishing, then leaves with a back
        // press.
        Phone.waitFor(20000, () -> prefs.getBoolean("device_data_flag"));
        splash.onBackPressed();
        assertEquals(3, prefs.getInt("devicesize_flag"));
        Battery_Details details = stored();
        assertEquals("216", details.getStandbytime());
        assertEquals("28", details.getTalktime());
        assertEquals("45", details.getMusic());
        assertEquals("35", details.getVideo());
        assertEquals(null, ConstantData.display_data);
        // After the lookup the manufacturer list holds three entries and display_data stays null.
        assertEquals(3, ConstantData.manufactureDatalist.size());
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void aTaiwanesePhoneKeepsItsLanguageAndRegion() throws Exception {
        // Marks the splash as already shown before this launch.
        prefs.putBoolean("splashflag", true);
        Activity_SplashScreen splash = Robolectric.buildActivity(Activity_SplashScreen.class).setup().get();
        splash.onBackPressed();
        assertEquals(Locale.TAIWAN, splash.getResources().getConfiguration().locale);
    }
}
