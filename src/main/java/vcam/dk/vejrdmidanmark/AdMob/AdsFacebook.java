/*
 * Drives Audience Network banners. initialize starts the SDK once and routes the result to
 * onInitialized, which logs it. loadBanner builds a fresh AdView sized as a banner or a rectangle,
 * swaps it into the container, and loads it with a listener that mirrors the AdMob one: it sets
 * static flags on MainActivity, resizes the container after a delay, and reports errors to
 * analytics.
 */
package vcam.dk.vejrdmidanmark.AdMob;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

/**
 * Implements the SDK's init listener so the instance passed to the init settings receives the
 * initialization result.
 */
public class AdsFacebook implements AudienceNetworkAds.InitListener {

    /**
     * The isInitialized check makes repeated calls do nothing after the first. With Debug on, the
     * SDK debugger is turned on before initialization starts.
     */
    public static void initialize(Context mContext, Boolean Debug) {
        // Initialize the Audience Network SDK

        if (!AudienceNetworkAds.isInitialized(mContext)) {
            if (Debug == true) {
                AdSettings.turnOnSDKDebugger(mContext);
            }
            AudienceNetworkAds.buildInitSettings(mContext).withInitListener(new AdsFacebook()).initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        Log.d("FBAudienceNetwork", result.getMessage());
    }

    /**
     * AdsBanner true selects a 50-high banner, otherwise a 250-high rectangle.
     */
    public static void loadBanner(
            Context mContext
            , Activity mActivity
            , Boolean AdsBanner
            , String AD_UNIT_ID
            , FrameLayout adContainerView
            , Boolean Debug
            , String AD_UNIT_ID_ADMOB
    ) {

        if (Debug) {
            // In debug mode, fixed test device ids are registered with AdSettings before the ad is
            // built and loaded.
            AdSettings.addTestDevice("00000000-0000-0000-0000-000000000001");
            AdSettings.addTestDevice("00000000-0000-0000-0000-000000000002");
            AdSettings.addTestDevice("00000000-0000-0000-0000-000000000003");
        }


        // A new AdView is built on each call; an earlier one in the container is destroyed and
        // dropped.
        com.facebook.ads.AdView adView;
        if (AdsBanner) {
            adView =
                    new com.facebook.ads.AdView(mContext, AD_UNIT_ID, AdSize.BANNER_HEIGHT_50);
        } else {
            adView =
                    new com.facebook.ads.AdView(mContext, AD_UNIT_ID, AdSize.RECTANGLE_HEIGHT_250);
        }


        // Add the ad view to your activity layout.
        if (adContainerView.getChildAt(0) instanceof AdView) ((AdView) adContainerView.getChildAt(0)).destroy();
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // The listener is attached through the load config, which is built before loading.
        AdView.AdViewLoadConfig loadConfig =
                adView
                        .buildLoadAdConfig()
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError error) {

                                        // Errors are only reported to analytics, when the
                                        // preference is "true". Both code and message are sent,
                                        // and the event name is "Ads_failed_Facebook_" followed by
                                        // the code.
                                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                                        if (sharedPreferences.getString("LinkInfoAnalytics", "false").equals("true")) {
                                            Bundle params = new Bundle();
                                            params.putString("Ads_failed_Code", "" + error.getErrorCode());
                                            params.putString("Ads_failed_String", "" + error.getErrorMessage());
                                            // (3) logging the event to FirebaseAnalytics
                                            MainActivity.mFirebaseAnalytics.logEvent("Ads_failed_Facebook_" + error.getErrorCode(), params);
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Same handling as the AdMob banner: ads are marked as
                                        // showing, and banners resize ad_view_container after 2000
                                        // ms.
                                        MainActivity.AdsNotShowing = false;
                                        if (AdsBanner) {
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                public void run() {

                                                    int Height = mActivity.findViewById(R.id.ad_view_container_2).getHeight();
                                                    ViewGroup.LayoutParams layoutParams_height = mActivity.findViewById(R.id.ad_view_container).getLayoutParams();
                                                    // Heights of 50 or less, or 300 or more, fall back
                                                    // to 168 pixels; for example, 320 becomes 168.
                                                    if (Height <= 50 || 300 <= Height) {
                                                        Height = 168;
                                                    }
                                                    layoutParams_height.height = Height;
                                                    mActivity.findViewById(R.id.ad_view_container).setLayoutParams(layoutParams_height);

                                                }
                                            }, 2000);
                                        }
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // A click sets DoNotCloseApp, as on the AdMob path.
                                        MainActivity.DoNotCloseApp = true;
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                })
                        .build();

        // The request starts here; all outcomes arrive through the listener above.
        adView.loadAd(loadConfig);
    }
}
