/*
 * Stand-in for the mobile ads service's AdListener (stubs/ads): the callbacks that the app overrides. The ads
 * service is not rebuilt; the stand-ins never load an ad and report each load as failed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
