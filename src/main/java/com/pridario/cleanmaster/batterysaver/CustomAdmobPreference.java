/*
 * Shows a banner ad inside a preference screen row. When the preference's view is created, it
 * looks up the AdView in the inflated layout and requests an ad. The banner is shown once an ad
 * loads and removed from the layout if loading fails.
 */
package com.pridario.cleanmaster.batterysaver;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CustomAdmobPreference extends Preference {
    private AdView adView;

    public CustomAdmobPreference(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomAdmobPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAdmobPreference(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View layout = super.onCreateView(parent);
        // The preference's layout must contain an AdView with id adView; if it does not, the cast
        // fails or findViewById returns null and loadAd throws.
        adView = (AdView) layout.findViewById(R.id.adView);
        // Both identifiers are registered as test devices, so those devices are served test ads.
        final AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

                .addTestDevice("F3F6BB708AD5A0588B066916301CEFEC")
                .build();

        adView.loadAd(adRequest);

        // On failure, GONE collapses the banner's space in the row, while VISIBLE only takes
        // effect after an ad has loaded.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);

            }

        });

        return layout;
    }
}
