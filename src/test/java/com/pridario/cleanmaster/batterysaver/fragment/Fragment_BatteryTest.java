/*
 * Drives the battery page of the main screen under Robolectric. Each test opens the activity on a
 * pager page and finds the fragment's view. It then taps rows and the mode switch and checks two
 * things: the system state each tap changed (settings, audio, radios, preferences) and the icon or
 * text the page shows afterwards. The static helpers open, icon and text are imported by the other
 * fragment tests, so changing them changes those tests too. Phone supplies the context and the
 * newProcess, battery and idle calls used around each action.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridario.cleanmaster.batterysaver.Activity_Main_Navigation;
import com.pridario.cleanmaster.batterysaver.Activity_Optimize;
import com.pridario.cleanmaster.batterysaver.Phone;
import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Fragment_BatteryTest {

    private Context app;
    private ContentResolver settings;
    private BTS_SharedPreference prefs;

    /**
     * Brightness 100 and timeout 60000 fix the starting icons the gauge test expects, brightness
     * level 3 and the one-minute timeout; the battery level 45 is what the gauge must show as 45%.
     */
    @Before
    public void setUp() throws Exception {
        Phone.newProcess();
        app = Phone.context();
        settings = app.getContentResolver();
        prefs = BTS_SharedPreference.getInstance(app);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(settings, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Phone.battery(45, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    /** Opens the main screen on the given page and returns that page's view. */
    static View open(int index, Class<? extends Fragment> type) {
        // The page index is written before the activity is built so that the pager opens on that
        // page.
        BTS_SharedPreference.getInstance(Phone.context()).putInt("current_item_viewpager", index);
        AppCompatActivity activity = Robolectric.buildActivity(Activity_Main_Navigation.class).setup().get();
        // Idles before the search so that the pager's fragments are in the fragment manager.
        Phone.idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test when no fragment of the type is attached, instead of returning null.
        throw new AssertionError(type + " not shown");
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, through Robolectric's
     * drawable shadow, so that icons can be compared as R.drawable ids.
     */
    static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, idles, then takes the next activity the page started; this is null when the click
     * started none, and the toggle clicks ignore it.
     */
    private Intent click(Activity activity, View root, int id) {
        root.findViewById(id).performClick();
        Phone.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gaugeShowsChargeAndEachToggleActsAndShowsItsState() throws Exception {
        // Bluetooth is off before the page opens, so the first icon is the off one and the click
        // has to turn it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
        View root = open(0, Fragment_Battery.class);
        // A fragment's view carries its host activity as context, and that activity's shadow
        // records the started intents.
        Activity activity = (Activity) root.getContext();
        // The gauge is a stand-in view; its text is what it draws.
        assertEquals("45%", ReflectionHelpers.getField(root.findViewById(R.id.img_battery_fill), "text"));

        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, click(activity, root, R.id.img_battery_fill).getAction());
        assertEquals(Activity_Optimize.class.getName(), click(activity, root, R.id.txt_optimize).getComponent().getClassName());
        // The data row opens the data usage settings by explicit class name, not by action.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                click(activity, root, R.id.llData).getComponent().getClassName());

        // The page's own Wi-Fi manager: Robolectric keeps a state per manager, on by default.
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        // In each icon pair checked here the name with an underscore before 36 is the on state:
        // wifi_36, bluetooh_36, gps_36, flight_36 and data_36.
        assertEquals(R.drawable.wifi_36, icon(root, R.id.imgbtnwifi));
        click(activity, root, R.id.llwifi);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi36, icon(root, R.id.imgbtnwifi));

        assertEquals(R.drawable.bluetooh36, icon(root, R.id.imgbtnbluetooth));
        click(activity, root, R.id.llbluetooth);
        assertEquals(BluetoothAdapter.STATE_ON, BluetoothAdapter.getDefaultAdapter().getState());
        assertEquals(R.drawable.bluetooh_36, icon(root, R.id.imgbtnbluetooth));

        // GPS and airplane: the settings screens open, and the icons follow the state on return.
        Intent gps = click(activity, root, R.id.llgps);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gps.getAction());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The result is RESULT_CANCELED, yet the icon must still change, so the page has to reread
        // the GPS state on any return from that screen.
        shadowOf(activity).receiveResult(gps, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.gps_36, icon(root, R.id.imgbtngps));
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, click(activity, root, R.id.llFlightmode).getAction());
        // Opening the airplane settings alone leaves the icon off; it changes only after the
        // setting is written and the broadcast is delivered.
        assertEquals(R.drawable.flight36, icon(root, R.id.imgbtnFlightmode));
        Settings.Global.putInt(settings, Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        Phone.idle();
        assertEquals(R.drawable.flight_36, icon(root, R.id.imgbtnFlightmode));

        assertEquals(R.drawable.data36, icon(root, R.id.imgbtnData));
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is filled in by reflection, so the info names a mobile network as well as
        // having the mobile type.
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .addNetwork(ShadowNetwork.newInstance(7), mobile);
        // The icon is expected to change only after the connectivity broadcast is delivered and
        // the looper idles.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.idle();
        assertEquals(R.drawable.data_36, icon(root, R.id.imgbtnData));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(R.drawable.sound_3_32, icon(root, R.id.imgbtnSound));
        click(activity, root, R.id.llSound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Besides the silent ringer, the sound row saves sound_mode 0.
        assertEquals(0, prefs.getInt("sound_mode"));
        assertEquals(R.drawable.silent_32, icon(root, R.id.imgbtnSound));

        assertEquals(R.drawable.timeout_1m_36, icon(root, R.id.imgbtnTimeout));
        click(activity, root, R.id.llTimeout);
        // From the one-minute timeout set in setUp, one click steps to two minutes: 60000 to
        // 120000 ms.
        assertEquals(120000, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.timeout_2m_36, icon(root, R.id.imgbtnTimeout));

        // 100 of 255 is level 3; the click goes to level 4.
        assertEquals(R.drawable.brightness_3_36, icon(root, R.id.imgbtnbrightness));
        click(activity, root, R.id.llbrightness);
        assertEquals(191, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        // The window brightness is 191/255, about 0.749, which lies within the 0.001 tolerance of
        // 0.75.
        assertEquals(0.75f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(R.drawable.brightness_4_36, icon(root, R.id.imgbtnbrightness));
    }

    @Test
    public void modeSwitchAppliesTheSavedModeAndOffRestores() throws Exception {
        // Sleep mode (2) is saved with the flag off, so the switch starts unchecked and its first
        // tap applies the mode.
        prefs.putInt("mode", 2);
        prefs.putBoolean("modeflag", false);
        View root = open(0, Fragment_Battery.class);
        CompoundButton swtch = (CompoundButton) root.findViewById(R.id.swtch_mode_name);
        assertEquals("Sleep Mode", text(root, R.id.txt_mode_name));

        swtch.performClick();
        Phone.idle();
        // Sleep mode expects a silent ringer, brightness 25, a timeout of 15000 ms, and both the
        // flag and the switch on.
        assertSystem(swtch, AudioManager.RINGER_MODE_SILENT, 25, 15000, true);
        assertEquals(R.drawable.timeout_15s36, icon(root, R.id.imgbtnTimeout));
        assertEquals(R.drawable.brightness_1_36, icon(root, R.id.imgbtnbrightness));

        // The mode page saves another mode while this page stays; off, then on applies it.
        prefs.putInt("mode", 1);
        swtch.performClick();
        Phone.idle();
        // Switching off expects a normal ringer, brightness 127, 60000 ms and the flag cleared;
        // the name label then already shows the newly saved mode.
        assertSystem(swtch, AudioManager.RINGER_MODE_NORMAL, 127, 60000, false);
        assertEquals("Super Power Saving Mode", text(root, R.id.txt_mode_name));
        swtch.performClick();
        Phone.idle();
        // Super power saving (1) expects vibrate, brightness 63 and 30000 ms.
        assertSystem(swtch, AudioManager.RINGER_MODE_VIBRATE, 63, 30000, true);

        prefs.putInt("mode", 3);
        // Advanced mode takes its values from the adMode_data JSON: mute true gives the silent
        // ringer, and brightness 40 gives 40% of 255, which is 102; standbytime 2 is expected to
        // give 30000 ms.
        prefs.putString("adMode_data", "{\"mute\":true,\"vibrate\":false,\"brightness\":40,\"standbytime\":2}");
        swtch.performClick();
        // Two taps with no idle between them turn the switch off and then on, so the second tap
        // applies mode 3 read from the preferences.
        swtch.performClick();
        Phone.idle();
        assertEquals("Advanced Customized Mode", text(root, R.id.txt_mode_name));
        assertSystem(swtch, AudioManager.RINGER_MODE_SILENT, 102, 30000, true);
    }

    /**
     * Checks that the ringer, both system settings, the saved modeflag and the switch agree with
     * one expected state; the flag and the checked state must be equal.
     */
    private void assertSystem(CompoundButton swtch, int ringer, int brightness, int timeout, boolean flag) throws Exception {
        assertEquals(ringer, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());
        assertEquals(brightness, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(timeout, Settings.System.getInt(settings, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(flag, prefs.getBoolean("modeflag"));
        assertEquals(flag, swtch.isChecked());
    }
}
