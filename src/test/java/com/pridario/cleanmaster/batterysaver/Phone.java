package com.pridario.cleanmaster.batterysaver;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the start and the tests: a battery, the network state, time passing, and a
 * fresh process (the app keeps its preferences and figures in statics that outlive one test).
 */
public final class Phone {

    private Phone() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new process: no open preferences, no device figures, no battery reading yet. */
    public static void newProcess() throws Exception {
        Field field = BTS_SharedPreference.class.getDeclaredField("bts_sharedPreference");
        field.setAccessible(true);
        field.set(null, null);
        ConstantData.manufactureDatalist.clear();
        ConstantData.batterymAH = ConstantData.standbytime = ConstantData.talktime = null;
        ConstantData.internet = ConstantData.music = ConstantData.video = null;
        ConstantData.display_data = null;
        ConstantData.btInfo_Data = new com.pridario.cleanmaster.batterysaver.data.BtInfo_Data();
        // Robolectric's default network has no type name, which no phone reports.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    /** The system's sticky battery broadcast. */
    public static void battery(int level, int status, int plugged) {
        context().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        idle();
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass (timers, background tasks) until done answers true, or fails. */
    public static void waitFor(long millis, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        idle();
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + millis + " ms");
            }
            Thread.sleep(20);
            idle();
        }
    }
}
