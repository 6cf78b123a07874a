// Stand-in for the Google Mobile Ads SDK (not served here): no ad is fetched. Own code, written from the app's calls.
package com.google.android.gms.ads.nativead;

/** A native ad; the stand-in AdLoader never makes one. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
