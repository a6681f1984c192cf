/*
 * Stand-in for Google Mobile Ads' AdRequest (see MobileAds in this folder). With no ad service
 * there is nothing to request, so a test device changes nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
