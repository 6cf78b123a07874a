// Stand-in for the Google Mobile Ads SDK (not served here): no ad is fetched. Own code, written from the app's calls.
package com.google.android.gms.ads;

/** Ad events; every method does nothing unless overridden. */
public abstract class AdListener {
    public void onAdClosed() { }

    public void onAdOpened() { }

    public void onAdLoaded() { }

    public void onAdClicked() { }

    public void onAdImpression() { }

    public void onAdFailedToLoad(LoadAdError error) { }
}
