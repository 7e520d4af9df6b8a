/*
 * Picker that lists ConstantData.values and returns the index of the tapped entry to the caller,
 * then closes.
 */
package com.pridario.cleanmaster.batterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridario.cleanmaster.batterysaver.data.ConstantData;

public class Activity_Stand_By_Time extends Activity {
    Intent intdata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standby_time);

        intdata=getIntent();

        ListView lst=(ListView)findViewById(R.id.lstdata);
        // Each entry is drawn with row_stand_by_time, and its text goes into the text1 view inside
        // that row.
        lst.setAdapter(new ArrayAdapter(this,R.layout.row_stand_by_time,R.id.text1, ConstantData.values));

        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row index is passed back through the intent flags
                intdata.setFlags(position);
                // The caller maps the index back to ConstantData.values, and it arrives with
                // RESULT_OK.
                setResult(RESULT_OK, intdata);
                finish();
            }
        });

    }
}
