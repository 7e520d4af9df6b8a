/*
 * Tests the brightness picker on its own. Opened with a percent extra, it shows that percent on
 * the seek bar and the label and follows the bar as it moves. On OK it finishes with RESULT_OK and
 * returns its own start intent with the chosen percent in the flags.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_Brightness_ProgressTest {

    @Test
    public void startsAtTheGivenPercentAndOkReturnsTheChosenOne() {
        // The "Brightness" string extra is expected back unchanged in the answer.
        Intent intent = new Intent(Phone.context(), Activity_Brightness_Progress.class)
                .putExtra("Brightness", "Brightness").putExtra("Brightness_value", 30);
        Activity picker = Robolectric.buildActivity(Activity_Brightness_Progress.class, intent).setup().get();
        SeekBar bar = (SeekBar) picker.findViewById(R.id.seekbar_brightness);
        TextView shown = (TextView) picker.findViewById(R.id.txtbrightness_value);
        assertEquals(30, bar.getProgress());
        assertEquals("30 %", shown.getText().toString());

        bar.setProgress(70);
        assertEquals("70 %", shown.getText().toString());
        picker.findViewById(R.id.btnbrightnessok).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        // The answer is the start intent itself, so 70 comes back as the flags value rather than
        // as an extra.
        assertSame(picker.getIntent(), answer);
        assertEquals(70, answer.getFlags());
        assertEquals("Brightness", answer.getStringExtra("Brightness"));
    }
}
