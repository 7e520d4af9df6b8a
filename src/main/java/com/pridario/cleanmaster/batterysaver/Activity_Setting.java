/*
 * Shows three on/off settings kept in BTS_SharedPreference as tick images, and flips the stored
 * value each time a row is tapped; it also shows a banner ad that becomes visible when it loads
 * and is removed when it fails. onCreate reads the three booleans once to draw the starting ticks.
 * Each click handler then reads the stored value again instead of the field, so the preference
 * store holds the real state. Every tap is written at once, so there is no save step, and Up or
 * back just closes the screen.
 */
package com.pridario.cleanmaster.batterysaver;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;

public class Activity_Setting extends AppCompatActivity {
    private ActionBar actionBar;
    private Toolbar toolbar;

    private ImageView imgCharging_sound;
    private ImageView imgStart_App_on_Charging;
    private ImageView imgBattery_Status_Notification;
    private LinearLayout llCharging_sound;
    private LinearLayout llStart_App_on_Charging;
    private LinearLayout llBattery_Status_Notification;

    private boolean sound;
    private boolean start_App_on_Chargingflag;
    private boolean battery_Status_Notificationflag;
    private BTS_SharedPreference bts_sharedPreference;

    private AdView adView;

    private int devicesize_flag=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // Enabling the Up arrow gives the toolbar a home item, which onOptionsItemSelected turns
        // into a back press.
        actionBar.setDefaultDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.Setting));


        adView = (AdView) findViewById(R.id.adView);
        // The two registered test devices get test ads from this request instead of live ones;
        // other devices get normal ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("5716247E449E097A3406C83A45946C7F")
                .build();

        adView.loadAd(adRequest);
        // Visibility follows the load result: VISIBLE on success and GONE on failure, so a failed
        // ad takes no room in the layout.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }
        });



        // The click listeners below share this one preference object for every read and write.
        bts_sharedPreference = BTS_SharedPreference.getInstance(this);

        devicesize_flag=bts_sharedPreference.getInt("devicesize_flag");

        // Missing keys fall back to true, so on a first run all three rows show ticked.
        start_App_on_Chargingflag=bts_sharedPreference.getBoolean("Start_App_on_Charging",true);
        battery_Status_Notificationflag=bts_sharedPreference.getBoolean("Battery_Status_Notification",true);
        sound=bts_sharedPreference.getBoolean("sound",true);



        llBattery_Status_Notification = (LinearLayout) findViewById(R.id.llBattery_Status_Notification);
        llStart_App_on_Charging = (LinearLayout) findViewById(R.id.llStart_App_on_Charging);
        llCharging_sound = (LinearLayout) findViewById(R.id.llCharging_sound);


       imgStart_App_on_Charging = (ImageView) findViewById(R.id.imgStart_App_on_Charging);
        imgBattery_Status_Notification = (ImageView) findViewById(R.id.imgBattery_Status_Notification);
        imgCharging_sound = (ImageView) findViewById(R.id.imgCharging_sound);


        // tick_on stands for a stored true and tick_off for false; the click handlers keep this
        // same mapping.
        if(sound)
        {
            imgCharging_sound.setImageResource(R.drawable.tick_on);
        }
        else
        {
            imgCharging_sound.setImageResource(R.drawable.tick_off);
        }




        if(start_App_on_Chargingflag)
        {
            imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
        }
        else
        {
            imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
        }
        if(battery_Status_Notificationflag)
        {
            imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
        }
        else
        {
            imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
        }




        // Read-flip-write on the "sound" key. For example, if the stored value is true, the image
        // becomes tick_off and false is written; the next tap reads false, writes true and shows
        // tick_on. The field is refreshed from the store first, so the toggle stays in step with
        // the saved value.
        llCharging_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sound = bts_sharedPreference.getBoolean("sound", true);
                if (sound) {
                    imgCharging_sound.setImageResource(R.drawable.tick_off);
                    bts_sharedPreference.putBoolean("sound", false);
                }
                else
                {
                    bts_sharedPreference.putBoolean("sound", true);
                    imgCharging_sound.setImageResource(R.drawable.tick_on);

                }

            }
        });


        // Same read-flip-write pattern as the sound row, applied to the
        // "Battery_Status_Notification" key and its image.
        llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                battery_Status_Notificationflag = bts_sharedPreference.getBoolean("Battery_Status_Notification", true);
                if (battery_Status_Notificationflag) {
                    imgBattery_Status_Notification.setImageResource(R.drawable.tick_off);
                    bts_sharedPreference.putBoolean("Battery_Status_Notification", false);
                }
                else
                {
                    bts_sharedPreference.putBoolean("Battery_Status_Notification", true);
                    imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);

                }

            }
        });

        // Same read-flip-write pattern, applied to the "Start_App_on_Charging" key and its image.
        llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_App_on_Chargingflag = bts_sharedPreference.getBoolean("Start_App_on_Charging", true);
                if (start_App_on_Chargingflag) {
                    imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
                    bts_sharedPreference.putBoolean("Start_App_on_Charging", false);
                }
                else
                {
                    bts_sharedPreference.putBoolean("Start_App_on_Charging", true);
                    imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);

                }

            }
        });




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home item is handled here; returning true marks it as consumed, and
        // any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Runs the default back handling and then finish(), so both Up and back close this screen
        // without setting a result.
        super.onBackPressed();
        finish();
    }
}
