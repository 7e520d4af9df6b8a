/*
 * Checks the task killer page. The first load counts as done when a dialog has been shown and has
 * closed. After it the page lists the apps set up through Activity_OptimizeTest.app, each with its
 * size, update time, icon and tick, and counts the running packages. Killing the ticked apps goes
 * through the Kills shadow, whose names collection the tests read. The second test starts with no
 * apps set up: the page sends the user to usage access settings once, then loads the list when
 * resumed.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridario.cleanmaster.batterysaver.Activity_Main_Navigation;
import com.pridario.cleanmaster.batterysaver.Activity_OptimizeTest;
import com.pridario.cleanmaster.batterysaver.Phone;
import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;

import static com.pridario.cleanmaster.batterysaver.Activity_OptimizeTest.Kills;
import static com.pridario.cleanmaster.batterysaver.Activity_OptimizeTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs Activity_OptimizeTest.Kills as a Robolectric shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Activity_OptimizeTest.Kills.class)
public class Fragment_Task_KillerTest {

    private ActivityController<Activity_Main_Navigation> controller;
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        // names is static and outlives a test, so it is emptied first; otherwise kills from an
        // earlier test would show up here.
        Kills.names.clear();
    }

    /** Opens the main screen on the task killer page and waits for its first load. */
    private void open() throws Exception {
        // Page 3 is stored before the build so that the pager opens on the task killer page.
        BTS_SharedPreference.getInstance(Phone.context()).putInt("current_item_viewpager", 3);
        controller = Robolectric.buildActivity(Activity_Main_Navigation.class).setup();
        activity = controller.get();
        list = (ListView) activity.findViewById(R.id.lstdata);
        waitForLoad();
    }

    private void waitForLoad() throws Exception {
        // Loading counts as finished once a dialog exists and is no longer showing; 20000 is the
        // limit given to Phone.waitFor.
        Phone.waitFor(20000, () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row showing the app, bound by the page's adapter. */
    private View row(String pkg) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each position is bound with no view to reuse, so each row is freshly made; rows are
            // matched on the label "App " plus the package name.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.row_txtAppName).equals("App " + pkg)) {
                return row;
            }
        }
        throw new AssertionError(pkg + " not listed");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The tick drawn in the row, or in the header when row is null. */
    private int tick(View row) {
        View image = row == null ? activity.findViewById(R.id.imgselectAll) : row.findViewById(R.id.imgIcon_checkbox);
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsRecentAppsAndKillsTheTickedOnes() throws Exception {
        long updated = 1700000000000L;
        // The returned object is the icon the row must show, compared by identity.
        Object icon = app("com.a", 0, 3 << 20, 200 << 10, 1000, updated);
        // com.b gets the same instant divided by 1000, and its row is still expected to show the
        // same date as com.a.
        app("com.b", 0, 400000, 112000, 2000, updated / 1000);
        // This app is used too but never listed: it is measured on the reload, as a phone would.
        PackageManager pm = Phone.context().getPackageManager();
        PackageInfo self = pm.getPackageInfo(Phone.context().getPackageName(), 0);
        // This app gets a package entry with zeroed PackageStats and is marked used.
        shadowOf(pm).addPackage(self, new PackageStats(self.packageName));
        Activity_OptimizeTest.used(self.packageName);
        open();

        // Two rows for three used packages: this app is counted but has no row.
        assertEquals(2, list.getAdapter().getCount());
        // The count takes in every used package, this app's too; left and come back to, the page keeps it.
        View page = activity.getWindow().getDecorView();
        assertEquals("Running 3", text(page, R.id.txtrunning));
        controller.pause().resume();
        assertEquals("Running 3", text(page, R.id.txtrunning));
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(updated);
        View a = row("com.a");
        // 500 KB for com.b is 512000 bytes over 1024, the sum of its two sizes 400000 and 112000;
        // com.a's 3 << 20 plus 200 << 10 is 3350528 bytes, about 3.2 MB, shown as 3 MB.
        assertEquals("3 MB", text(a, R.id.row_txtCodeSize));
        assertEquals(date, text(a, R.id.row_txtupdateTime));
        assertSame(icon, ((ImageView) a.findViewById(R.id.row_imgIcon)).getDrawable());
        // Rows start ticked.
        assertEquals(R.drawable.tick_on, tick(a));
        View b = row("com.b");
        assertEquals("500 KB", text(b, R.id.row_txtCodeSize));
        assertEquals(date, text(b, R.id.row_txtupdateTime));

        // Select All clears every tick; killing nothing reloads nothing.
        View selectAll = activity.findViewById(R.id.imgselectAll);
        selectAll.performClick();
        // tick(null) reads the header image.
        assertEquals(R.drawable.tick_off, tick(null));
        assertEquals(R.drawable.tick_off, tick(row("com.a")));
        View kill = activity.findViewById(R.id.txtKill_Selected);
        kill.performClick();
        Phone.idle();
        assertTrue(Kills.names.isEmpty());
        // Killing nothing also shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        b = row("com.b");
        b.findViewById(R.id.llitem_task).performClick();
        assertEquals(R.drawable.tick_on, tick(b));
        kill.performClick();
        // The kill is recorded at once, before the reload that the toast waits for.
        assertEquals(Collections.singleton("com.b"), Kills.names);
        Phone.waitFor(20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("3.0 kB cache released", ShadowToast.getTextOfLatestToast());
        // After the reload both apps are listed again, and every tick, the header's included, is
        // back on.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(R.drawable.tick_on, tick(row("com.a")));
        assertEquals(R.drawable.tick_on, tick(null));
    }

    @Test
    public void withoutUsageStatsTheUsageAccessScreenOpensOnce() throws Exception {
        open();
        // With no apps set up, the first load opens usage access settings and sets no adapter.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A second read returns null, so the settings screen was started only once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(list.getAdapter());

        // Access granted there, the return loads the list.
        app("com.a", 0, 4096, 0, 0, 0);
        // Pause and resume play the return from the settings screen; the reload then finds the
        // app.
        controller.pause().resume();
        waitForLoad();
        assertEquals(1, list.getAdapter().getCount());
        // The return does not open the settings screen again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
