/*
 * Checks that the preference inflates its ad layout with the ad slot visible. Once queued
 * main-thread work has run, the slot is expected to be hidden.
 */
package com.pridario.cleanmaster.batterysaver;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomAdmobPreferenceTest {

    @Test
    public void itsViewHoldsTheAdSlotHiddenWhenTheAdFails() {
        CustomAdmobPreference preference = new CustomAdmobPreference(Phone.context());
        preference.setLayoutResource(R.layout.admob_preference);
        View ad = preference.getView(null, new FrameLayout(Phone.context())).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Until the queue runs the slot is still visible; afterwards it must be GONE.
        Phone.idle();
        assertEquals(View.GONE, ad.getVisibility());
    }
}
