/*
 * Stand-in for the mobile ads service's UnifiedNativeAd (stubs/ads): the type of a native ad in the wallpaper list.
 * The stand-in AdLoader delivers none.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
