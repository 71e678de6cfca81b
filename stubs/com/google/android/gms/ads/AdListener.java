/*
 * Stand-in for the AdMob ad listener (not served).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
