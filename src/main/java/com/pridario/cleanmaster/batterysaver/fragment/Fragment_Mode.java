/*
 * Shows three power-saving modes as rows, each with a tick image marking the active one. The
 * active mode is read from shared preferences as 1, 2 or 3 when the view is built. Tapping a row
 * opens that mode's activity for a result. When the activity returns a mode name with an accepted
 * result, the ticks move to that row, and the number and "modeflag" are saved so the tick survives
 * recreation.
 */
package com.pridario.cleanmaster.batterysaver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridario.cleanmaster.batterysaver.Activity_Advance_Costomized_Mode;
import com.pridario.cleanmaster.batterysaver.Activity_Sleep_Mode;
import com.pridario.cleanmaster.batterysaver.Activity_Super_Saver_Mode;
import com.pridario.cleanmaster.batterysaver.R;
import com.pridario.cleanmaster.batterysaver.data.BTS_SharedPreference;
import com.pridario.cleanmaster.batterysaver.data.ConstantData;

/**
 * Each row is its own click listener target; the tick images are only updated here, never clicked.
 */
public class Fragment_Mode extends Fragment implements View.OnClickListener {
    private BTS_SharedPreference bts_sharedPreference;
    private ActionBar actionBar;
    private LinearLayout llSuper_Power_Saving_Mode, llSleep_Mode, llAdvanced_Customized_Mode;
    private int devicesize_flag;
    private ImageView imgpowersave, imgadvance, imgsleepmode;
    private int modeprefdata;

    /**
     * Stores this page as the pager's current item under the same key the charge page uses, with
     * this page's own value.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
            bts_sharedPreference.putInt("current_item_viewpager", ConstantData.View_pager_Item_Mode);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        bts_sharedPreference = BTS_SharedPreference.getInstance(getActivity());
        devicesize_flag = bts_sharedPreference.getInt("devicesize_flag");
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode, container, false);
        llSuper_Power_Saving_Mode = (LinearLayout) view.findViewById(R.id.llSuper_Power_Saving_Mode);
        llSleep_Mode = (LinearLayout) view.findViewById(R.id.llSleep_Mode);
        llAdvanced_Customized_Mode = (LinearLayout) view.findViewById(R.id.llAdvanced_Customized_Mode);
        imgpowersave = (ImageView) view.findViewById(R.id.imgpowersave);
        imgadvance = (ImageView) view.findViewById(R.id.imgadvance);
        imgsleepmode = (ImageView) view.findViewById(R.id.imgsleepmode);

        /*Desc: Show the tick of the mode saved in preferences*/
        modeprefdata = bts_sharedPreference.getInt("mode");

        // The mapping is 1 for super power saving, 2 for sleep and 3 for advanced, and it matches
        // the values written in onActivityResult. Any other stored value leaves the ticks as the
        // layout defines them.
        if (modeprefdata == 1) {
            imgpowersave.setImageResource(R.drawable.tick_on);
            imgadvance.setImageResource(R.drawable.tick_off);
            imgsleepmode.setImageResource(R.drawable.tick_off);
        }
        if (modeprefdata == 2) {
            imgpowersave.setImageResource(R.drawable.tick_off);
            imgadvance.setImageResource(R.drawable.tick_off);
            imgsleepmode.setImageResource(R.drawable.tick_on);
        }
        if (modeprefdata == 3) {
            imgpowersave.setImageResource(R.drawable.tick_off);
            imgadvance.setImageResource(R.drawable.tick_on);
            imgsleepmode.setImageResource(R.drawable.tick_off);
        }

        // Listeners are attached after the ticks are set, so a click always reaches views that are
        // already initialised.
        llSuper_Power_Saving_Mode.setOnClickListener(this);
        llSleep_Mode.setOnClickListener(this);
        llAdvanced_Customized_Mode.setOnClickListener(this);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed returns change nothing. An OK result is expected to carry the mode
        // extra, because text_mode is dereferenced below.
        if (resultCode == Activity.RESULT_OK) {
            String text_mode = data.getStringExtra(ConstantData.Mode);
            Log.e("Fragment_Mode onActivityResult", "" + text_mode);
            // The returned intent's flags act as a second condition: a row is selected only when
            // they equal exactly 1.
            int flag_mode = data.getFlags();
            Log.e("Fragment_Mode onActivityResult", "" + flag_mode);

            // All three checks run in turn, but the mode names differ, so at most one of them
            // changes the ticks and preferences.
            if (text_mode.equalsIgnoreCase(ConstantData.Mode_Super_Power_Saving_Mode) && flag_mode == 1) {
                imgpowersave.setImageResource(R.drawable.tick_on);
                imgadvance.setImageResource(R.drawable.tick_off);
                imgsleepmode.setImageResource(R.drawable.tick_off);
                // The number saved under "mode" is what onCreateView reads back to restore the
                // tick; "modeflag" is set to true on every successful selection.
                bts_sharedPreference.putInt("mode", 1);
                bts_sharedPreference.putBoolean("modeflag", true);
            }

            if (text_mode.equalsIgnoreCase(ConstantData.Mode_Sleep_Mode) && flag_mode == 1) {
                imgsleepmode.setImageResource(R.drawable.tick_on);
                imgpowersave.setImageResource(R.drawable.tick_off);
                imgadvance.setImageResource(R.drawable.tick_off);
                bts_sharedPreference.putInt("mode", 2);
                bts_sharedPreference.putBoolean("modeflag", true);
            }

            if (text_mode.equalsIgnoreCase(ConstantData.Mode_Advance_Customized_Mode) && flag_mode == 1) {
                imgadvance.setImageResource(R.drawable.tick_on);
                imgpowersave.setImageResource(R.drawable.tick_off);
                imgsleepmode.setImageResource(R.drawable.tick_off);
                bts_sharedPreference.putInt("mode", 3);
                bts_sharedPreference.putBoolean("modeflag", true);
            }

        }

    }

    @Override
    public void onClick(View view) {
        // Every row uses request code 0, so onActivityResult identifies the mode by the returned
        // string, not by the code.
        if (view.getId() == R.id.llSuper_Power_Saving_Mode) {
            Intent i = new Intent(getActivity(), Activity_Super_Saver_Mode.class);
            i.putExtra(ConstantData.Mode, ConstantData.Mode_Super_Power_Saving_Mode);
            // Starting from the fragment rather than the activity delivers the result to this
            // fragment's onActivityResult.
            startActivityForResult(i, 0);
        } else if (view.getId() == R.id.llSleep_Mode) {
            Intent i = new Intent(getActivity(), Activity_Sleep_Mode.class);
            i.putExtra(ConstantData.Mode, ConstantData.Mode_Sleep_Mode);
            startActivityForResult(i, 0);
        } else if (view.getId() == R.id.llAdvanced_Customized_Mode) {

            Intent i = new Intent(getActivity(), Activity_Advance_Costomized_Mode.class);
            i.putExtra(ConstantData.Mode, ConstantData.Mode_Advance_Customized_Mode);
            startActivityForResult(i, 0);

        }
    }

}
