/*
 * Stand-in for the ad listener of the ads SDK, which no registry here serves. Both callbacks do
 * nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
