/*
 * Picker for the advanced mode's brightness: a bar from 0 to 100 that starts at the percent passed
 * in "Brightness_value", with the percent shown beside it. OK returns the chosen percent to the
 * caller, then closes.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class Activity_Brightness_Progress extends Activity {
    Intent intdata;
    private SeekBar seekbar_brightness;
    private TextView txtbrightness_value;
    private Button btnbrightnessok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brightness_progress);

        intdata = getIntent();

        seekbar_brightness = (SeekBar) findViewById(R.id.seekbar_brightness);
        txtbrightness_value = (TextView) findViewById(R.id.txtbrightness_value);
        btnbrightnessok = (Button) findViewById(R.id.btnbrightnessok);

        seekbar_brightness.setMax(100);
        seekbar_brightness.setProgress(intdata.getIntExtra("Brightness_value", 0));
        txtbrightness_value.setText(seekbar_brightness.getProgress() + " %");

        seekbar_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txtbrightness_value.setText(progress + " %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        btnbrightnessok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen percent is passed back through the intent flags, with the
                // "Brightness" extra of the launching intent that the caller looks for.
                intdata.setFlags(seekbar_brightness.getProgress());
                setResult(RESULT_OK, intdata);
                finish();
            }
        });
    }
}
