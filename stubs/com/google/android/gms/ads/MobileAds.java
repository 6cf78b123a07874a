// Stand-in for the Google Mobile Ads SDK (not served here): no ad is fetched. Own code, written from the app's calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() { }

    public static void initialize(Context context) { }

    public static void setRequestConfiguration(RequestConfiguration configuration) { }
}
