/*
 * Checks the standby-time picker. Its list shows one row per entry in ConstantData.values. Tapping
 * row 7 finishes the screen with RESULT_OK, the tapped index in the answer intent's flags and the
 * Stand_by_time extra echoed back.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridario.cleanmaster.batterysaver.data.ConstantData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_Stand_By_TimeTest {

    @Test
    public void listsTheStandbyChoicesAndReturnsTheTappedIndex() {
        Intent intent = new Intent(Phone.context(), Activity_Stand_By_Time.class).putExtra("Stand_by_time", "Stand_by_time");
        Activity picker = Robolectric.buildActivity(Activity_Stand_By_Time.class, intent).setup().get();
        // Runs queued main-thread work so the list is filled before it is read.
        Phone.idle();
        ListView list = (ListView) picker.findViewById(R.id.lstdata);
        assertEquals(ConstantData.values.length, list.getAdapter().getCount());
        // Builds row 7 straight from the adapter to compare its text with ConstantData.values[7].
        TextView row = (TextView) list.getAdapter().getView(7, null, list).findViewById(R.id.text1);
        assertEquals(ConstantData.values[7], row.getText().toString());

        shadowOf(list).performItemClick(7);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        // The index travels as the intent's flags value, so 7 here is the eighth entry.
        assertEquals(7, answer.getFlags());
        assertEquals("Stand_by_time", answer.getStringExtra("Stand_by_time"));
    }
}
