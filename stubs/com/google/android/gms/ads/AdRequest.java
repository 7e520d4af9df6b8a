/*
 * Stand-in for the ad request of the ads SDK, which no registry here serves. With no ad service
 * there is nothing to send, so the test device ids it is built with are not kept.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * The code a load reports when no ad service can be reached.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
