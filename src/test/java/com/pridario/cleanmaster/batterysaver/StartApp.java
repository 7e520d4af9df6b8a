/*
 * Drives the app from its launcher entry: after a fresh process and a 45% USB-charging battery
 * broadcast, it builds whatever activity of this package the current intent names. For each screen
 * it runs the main looper, prints the simple name and saves a PNG of the window. A screen with a
 * view pager is drawn once per page and ends the run. Otherwise the test polls for the next
 * activity the screen starts and follows that intent. The run stops when no intent arrives, or
 * when the next one names another package or has no component.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the phone's part (a battery, the launcher tap, time passing) and lets the app do
 * the rest. Each screen of the app that is reached is printed and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Phone.newProcess();
        // The sticky broadcast goes out before any screen opens, so a later registration for
        // battery changes receives this reading at once.
        Phone.battery(45, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only this package's activities are built; an intent for another app, or one without a
        // component, ends the run.
        while (intent != null && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(app.getPackageName())) {
            // The named class must load and be an Activity, else forName or asSubclass throws.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            String name = screen.getSimpleName();
            System.out.println(name);
            draw(activity, name);
            ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
            // A null pager skips this loop; each page is selected without animation and drawn
            // after the looper runs.
            for (int page = 0; pager != null && page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                draw(activity, name + "_" + page + "_" + pager.getAdapter().getPageTitle(page));
            }
            // Cleared so that a screen which starts nothing ends the outer loop.
            intent = null;
            // The splash hands over from its own timer; up to 10 s of the phone's time pass.
            for (int i = 0; i < 100 && intent == null && pager == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                // The first started activity found becomes the next intent; a screen with a pager
                // never enters this polling.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /** Writes what the activity's window shows to target/screens/NAME.png. */
    private static void draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view's laid-out size sets the bitmap size, and createBitmap throws if either
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Spaces, as in page titles, become underscores in the file name.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name.replace(' ', '_') + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
