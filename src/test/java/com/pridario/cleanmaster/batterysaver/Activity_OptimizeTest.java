/*
 * Runs the optimize screen under Robolectric, with a recording shadow for ActivityManager and fake
 * installed packages that have weekly usage. The first two tests poll with Phone.waitFor and
 * measure wall-clock time, because the scan, the wheel and the kill step take seconds. They check
 * what is recommended, when taps take effect, which packages are killed, and the one-time request
 * for usage access. The last two check the switches, the brightness and timeout dialogs, and the
 * sound button, whose effect depends on the stored device size.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Activity_OptimizeTest.Kills.class)
public class Activity_OptimizeTest {

    /** Records every package the app asks the system to kill (Robolectric keeps only the last). */
    @Implements(ActivityManager.class)
    public static class Kills extends ShadowActivityManager {
        /**
         * Static, so it outlives each activity and must be emptied in setUp; as a TreeSet it keeps
         * names sorted, so the kill check compares an alphabetical list and ignores kill order.
         */
        public static final TreeSet<String> names = new TreeSet<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // Records the name instead of stopping anything, so every call made during a test
            // stays visible.
            names.add(packageName);
        }
    }

    /** Installs a package with its sizes and icon, used in the last week; returns the icon. */
    public static ColorDrawable app(String pkg, int flags, long code, long data, long cache, long updated) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.lastUpdateTime = updated;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "App " + pkg;
        // FLAG_INSTALLED is always added so the package counts as installed; callers add
        // FLAG_SYSTEM to make a system app.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = code;
        stats.dataSize = data;
        stats.cacheSize = cache;
        // Sizes are registered with the package; the first test relies on com.z having a zero
        // total and so not being recommended.
        shadowOf(Phone.context().getPackageManager()).addPackage(info, stats);
        // Returned so a test can check by identity that the strip shows this exact drawable.
        ColorDrawable icon = new ColorDrawable(0xFF00AA00);
        shadowOf(Phone.context().getPackageManager()).setApplicationIcon(pkg, icon);
        used(pkg);
        return icon;
    }

    public static void used(String pkg) {
        UsageStatsManager usm = (UsageStatsManager) Phone.context().getSystemService(Context.USAGE_STATS_SERVICE);
        // The weekly entry runs from time stamp 0 to far beyond now, so it overlaps any recent
        // query window.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_WEEKLY, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName(pkg).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).build());
    }

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        // Needed because names is static and would otherwise carry kills over from an earlier
        // test.
        Kills.names.clear();
    }

    private static TextView text(Activity a, int id) {
        return (TextView) a.findViewById(id);
    }

    @Test
    public void optimizeNowKillsTheRecommendedAppsOnceTheWheelIsRound() throws Exception {
        // com.a is a user app with 4096 + 100 + 10 bytes, com.sys is a system app, and com.z is a
        // user app with every size zero.
        ColorDrawable icon = app("com.a", 0, 4096, 100, 10, 0);
        app("com.sys", ApplicationInfo.FLAG_SYSTEM, 4096, 0, 0, 0);
        app("com.z", 0, 0, 0, 0, 0);
        // This app and a ":remote" process name have usage entries but no installed package.
        used(Phone.context().getPackageName());
        used("com.r:remote");
        // Wall-clock start for the timing checks below.
        long start = System.currentTimeMillis();
        ActivityController<Activity_Optimize> controller = Robolectric.buildActivity(Activity_Optimize.class).setup();
        Activity a = controller.get();
        TextView button = text(a, R.id.txtcancel);
        LinearLayout strip = (LinearLayout) a.findViewById(R.id.ll_saver_recomm);
        View manual = a.findViewById(R.id.ll_Manual_Power_Options);
        assertEquals(View.GONE, manual.getVisibility());

        // Only the user app with a size is recommended.
        Phone.waitFor(20000, () -> "Optimize Now".equals(button.getText().toString()));
        assertEquals(1, strip.getChildCount());
        assertSame(icon, ((ImageView) strip.getChildAt(0).findViewById(R.id.image_view)).getDrawable());
        assertEquals("1 apps use power and memory", text(a, R.id.txtpower_consumption).getText().toString());
        // Left and come back to, the screen scans again from an empty list.
        controller.pause().resume();
        // The task is read by reflection; waiting for FINISHED makes sure the rescan after resume
        // is complete before the counts are checked again.
        Phone.waitFor(20000, () -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(a, "task_get_all_running_apps")).getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, strip.getChildCount());
        assertEquals("1 apps use power and memory", text(a, R.id.txtpower_consumption).getText().toString());

        Phone.waitFor(20000, () -> manual.getVisibility() == View.VISIBLE);
        // The manual power options appear no sooner than 3.5 s after start.
        assertTrue(System.currentTimeMillis() - start >= 3500);
        // Taps before the wheel is round do nothing; the first one after replays the strip.
        View[] first = {strip.getChildAt(0)};
        // Tapping in a loop finds the first tap that takes effect: until then the strip's first
        // child stays the same object, and once it is replaced the strip has been rebuilt.
        Phone.waitFor(20000, () -> {
            button.performClick();
            return strip.getChildAt(0) != first[0];
        });
        long round = System.currentTimeMillis();
        // The first tap that works comes at least 7 s after start, and nothing has been killed at
        // that point.
        assertTrue(round - start >= 7000);
        assertTrue(Kills.names.isEmpty());

        Phone.waitFor(20000, () -> "Finish".equals(button.getText().toString()));
        // The kills finish and the button reads Finish at least 2.5 s after the tap that worked.
        assertTrue(System.currentTimeMillis() - round >= 2500);
        // Every recent entry but this app is killed, a "pkg:remote" process as its package.
        assertEquals(Arrays.asList("com.a", "com.r", "com.sys", "com.z"), Arrays.asList(Kills.names.toArray()));
        assertEquals(0, strip.getChildCount());
        // After the kills the strip is empty, and the count line uses its "still use" wording with
        // 0.
        assertEquals("0 apps still use power and memory", text(a, R.id.txtpower_consumption).getText().toString());
        button.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutUsageAccessItAsksOnceAndCancelClosesOnlyAfterTheWheel() throws Exception {
        // No packages are added and usage access is never granted, so the screen has to send the
        // user to the usage access settings.
        long start = System.currentTimeMillis();
        ActivityController<Activity_Optimize> controller = Robolectric.buildActivity(Activity_Optimize.class).setup();
        Activity a = controller.get();
        Phone.waitFor(20000, () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Pausing and resuming must not ask again: after a short real wait and an idle, no second
        // activity has been started.
        controller.pause().resume();
        Thread.sleep(300);
        Phone.idle();
        assertNull(shadowOf(a).getNextStartedActivity());

        TextView button = text(a, R.id.txtcancel);
        assertEquals("Cancel", button.getText().toString());
        // The recommendation scroller stays hidden and the button reads Cancel.
        assertEquals(View.GONE, a.findViewById(R.id.hs_saver_recomm).getVisibility());
        // Cancel is tapped in a loop; it only closes the screen once the wheel is done, at least 7
        // s after start.
        Phone.waitFor(20000, () -> {
            button.performClick();
            return a.isFinishing();
        });
        assertTrue(System.currentTimeMillis() - start >= 7000);
    }

    @Test
    public void switchesFlipTheRadiosAndDialogsWriteTheScreenSettings() throws Exception {
        WifiManager wifi = (WifiManager) Phone.context().getSystemService(Context.WIFI_SERVICE);
        // Wifi is on and Bluetooth off, so the inverted switches start unchecked and checked.
        wifi.setWifiEnabled(true);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setState(BluetoothAdapter.STATE_OFF);
        // Brightness 100 and a 30 s timeout decide which dialog entries come preselected.
        Settings.System.putInt(Phone.context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(Phone.context().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        Activity a = Robolectric.setupActivity(Activity_Optimize.class);

        // The switches show "on" when the radio is off.
        CompoundButton wifiSwitch = (CompoundButton) a.findViewById(R.id.swtch_wifidata);
        CompoundButton btSwitch = (CompoundButton) a.findViewById(R.id.swtch_bluetoothdata);
        assertFalse(wifiSwitch.isChecked());
        assertTrue(btSwitch.isChecked());
        wifiSwitch.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertTrue(wifiSwitch.isChecked());
        btSwitch.performClick();
        assertEquals(BluetoothAdapter.STATE_ON, bt.getState());
        assertFalse(btSwitch.isChecked());

        // Brightness 100 preselects 50 %; 75 % writes 191 and lights the window.
        a.findViewById(R.id.imgbtnscreen_brightness).performClick();
        // Entry 3 is 75 %: 0.75 * 255 = 191.25, stored as 191, and the window brightness is set to
        // the fraction 0.75.
        assertEquals(2, pick(3));
        assertEquals(191, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0.75f, a.getWindow().getAttributes().screenBrightness, 0.001f);

        // A 30 s timeout preselects its entry; 2 min writes 120000 ms.
        a.findViewById(R.id.imgbtnscreen_timeout).performClick();
        // Index 1 is the entry preselected for 30000 ms; entry 3 writes 2 * 60 * 1000 = 120000.
        assertEquals(1, pick(3));
        assertEquals(120000, Settings.System.getInt(a.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }

    /** Picks an entry of the open single-choice dialog and returns the preselected one. */
    private static int pick(int item) {
        // Takes the newest dialog, so this must be called right after the button that opened it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // Read before the click, because the click changes the checked position.
        int checked = list.getCheckedItemPosition();
        // The row view comes from the list's own adapter, so the click goes through its item
        // listener as a real tap would.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        Phone.idle();
        // The dialog must close itself once a choice is made.
        assertFalse(dialog.isShowing());
        return checked;
    }

    @Test
    public void soundButtonCyclesTheRingerOnPhonesAndTheVolumeOnTablets() throws Exception {
        AudioManager audio = (AudioManager) Phone.context().getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // On a phone each tap moves the ringer one step, silent, then vibrate, then back to
        // normal, and each step is also stored under sound_mode.
        View sound = Robolectric.setupActivity(Activity_Optimize.class).findViewById(R.id.imgbtnsilent_mode);
        for (int mode : new int[]{AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE,
                AudioManager.RINGER_MODE_NORMAL}) {
            sound.performClick();
            assertEquals(mode, audio.getRingerMode());
            assertEquals(mode, BTS_SharedPreference.getInstance(Phone.context()).getInt("sound_mode"));
        }

        // Device size 3 turns the same button into volume steps on a new screen; the music volume
        // starts at 0.
        BTS_SharedPreference.getInstance(Phone.context()).putInt("devicesize_flag", 3);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        sound = Robolectric.setupActivity(Activity_Optimize.class).findViewById(R.id.imgbtnsilent_mode);
        // From 0 the taps give 2, 4, 7 and then 0 again, applied to both the music and the
        // notification streams.
        for (int volume : new int[]{2, 4, 7, 0}) {
            sound.performClick();
            assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        }
        // In volume mode the ringer stays normal throughout.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
