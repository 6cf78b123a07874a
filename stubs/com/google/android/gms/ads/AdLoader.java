// Stand-in for the Google Mobile Ads SDK (not served here): no ad is fetched. Own code, written from the app's calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

/** Loads no native ad: the listener given to forNativeAd is never called. */
public class AdLoader {
    private AdLoader() { }

    public void loadAd(AdRequest request) { }

    public static class Builder {
        public Builder(Context context, String adUnitId) { }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) { return this; }

        public AdLoader build() { return new AdLoader(); }
    }
}
