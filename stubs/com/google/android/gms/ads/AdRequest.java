/*
 * Stand-in for the AdMob ad request (not served): it carries nothing, since no ad is fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int GENDER_FEMALE = 2;

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        /**
         * Ignores added settings; the real request carries them.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
