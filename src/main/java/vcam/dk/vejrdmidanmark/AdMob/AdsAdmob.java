/*
 * Loads a Google Mobile Ads banner into a FrameLayout and reacts to its lifecycle. loadBanner sets
 * the unit id, makes the given AdView the container's only child, picks an adaptive banner or a
 * medium rectangle, installs a listener and then requests the ad. The listener writes the static
 * flags MainActivity.AdsNotShowing and MainActivity.DoNotCloseApp. Two seconds after a banner
 * loads, it resizes ad_view_container. On failure, it schedules AdsFacebook.loadBanner into the
 * same container two seconds later, logs the error and, when enabled, sends an analytics event.
 * getAdSize converts the container width to dp for the adaptive size.
 */
package vcam.dk.vejrdmidanmark.AdMob;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import vcam.dk.vejrdmidanmark.MainActivity;
import vcam.dk.vejrdmidanmark.R;

public class AdsAdmob {

    /**
     * AdsBanner true requests an anchored adaptive banner, false a medium rectangle.
     * AD_UNIT_ID_FACEBOOK is only used by the failure fallback.
     */
    public static void loadBanner(AdView mAdView
            , Context mContext
            , Activity mActivity
            , String AD_UNIT_ID
            , Boolean AdsBanner
            , FrameLayout adContainerView
            , Boolean Debug
            , String AD_UNIT_ID_FACEBOOK
    ) {
        AdRequest adRequest = new AdRequest.Builder().build();
        if (Debug) {
            // When Debug is true, a fixed unit id replaces AD_UNIT_ID.
            mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        } else {
            try {
                // Any exception from setting the id is ignored, so the load still goes ahead with
                // whatever id the view already holds.
                mAdView.setAdUnitId(AD_UNIT_ID);
            } catch (Exception ignored) {
            }

        }

        try {
            // Clearing first keeps mAdView the container's only child. If mAdView still belongs to
            // another parent, addView throws and the exception is swallowed, leaving the container
            // empty.
            adContainerView.removeAllViews();
        } catch (Exception ignored) {

        }

        try {
            adContainerView.addView(mAdView);
        } catch (Exception ignored) {

        }

        if (AdsBanner) {
            // The size is set after the view is attached, so getAdSize can read the container's
            // width.
            mAdView.setAdSize(getAdSize(mContext, mActivity, adContainerView));
        } else {
            mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        }

        mAdView.setAdListener(new AdListener() {
                                  @Override
                                  public void onAdClosed() {
                                      super.onAdClosed();
                                  }

                                  @Override
                                  public void onAdOpened() {
                                      // Opening an ad sets DoNotCloseApp; nothing in this class
                                      // resets it.
                                      MainActivity.DoNotCloseApp = true;
                                      super.onAdOpened();
                                  }

                                  @Override
                                  public void onAdLoaded() {
                                      // Any successful load, banner or rectangle, marks ads as
                                      // showing.
                                      MainActivity.AdsNotShowing = false;
                                      if (AdsBanner) {
                                          // The 2000 ms delay gives layout time to settle before
                                          // ad_view_container_2's height is read.
                                          new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                              public void run() {

                                                  int Height = mActivity.findViewById(R.id.ad_view_container_2).getHeight();
                                                  ViewGroup.LayoutParams layoutParams_height = mActivity.findViewById(R.id.ad_view_container).getLayoutParams();
                                                  // Heights of 50 or less, or 300 or more, are
                                                  // replaced by 168 pixels. For example, a not yet
                                                  // laid out height of 0 becomes 168, while 120 stays
                                                  // 120.
                                                  if (Height <= 50 || 300 <= Height) {
                                                      Height = 168;
                                                  }
                                                  layoutParams_height.height = Height;
                                                  // Setting the modified params back is what makes the
                                                  // container re-layout at the new height.
                                                  mActivity.findViewById(R.id.ad_view_container).setLayoutParams(layoutParams_height);

                                              }
                                          }, 2000);
                                      }
                                      super.onAdLoaded();
                                  }

                                  @Override
                                  public void onAdClicked() {
                                      MainActivity.DoNotCloseApp = true;
                                      // Code to be executed when the user clicks on an ad.
                                      super.onAdClicked();
                                  }

                                  @Override
                                  public void onAdImpression() {
                                      // Code to be executed when an impression is recorded
                                      // for an ad.
                                      super.onAdImpression();
                                  }

                                  @Override
                                  public void onAdFailedToLoad(LoadAdError adError) {
                                      // Fall back to the Facebook banner after a short delay.
                                      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                          public void run() {

                                              // AD_UNIT_ID is passed as the Facebook call's AdMob
                                              // id. That call clears the container, so mAdView is
                                              // replaced by a Facebook view.
                                              AdsFacebook.loadBanner(
                                                      mContext
                                                      , mActivity
                                                      , AdsBanner
                                                      , AD_UNIT_ID_FACEBOOK
                                                      , adContainerView
                                                      , Debug
                                                      , AD_UNIT_ID
                                              );

                                          }
                                      }, 2000);
                                      Log.d("Ads", "" + adError.toString());
                                      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                                      // In debug mode, the error text is saved synchronously with
                                      // commit under "Debug_TimeStamp" and the numeric code is
                                      // shown as a toast.
                                      if (MainActivity.DebugMode) {
                                          SharedPreferences.Editor editor = sharedPreferences.edit();
                                          editor.putString("Debug_TimeStamp", "Ads - " + adError.toString());
                                          editor.commit();

                                          Toast.makeText(mContext, "" + adError.getCode(), Toast.LENGTH_LONG).show();
                                      }

                                      // Analytics is sent only when the preference string is
                                      // exactly "true". The event name carries the code, so code 3
                                      // becomes "Ads_failed_3".
                                      if (sharedPreferences.getString("LinkInfoAnalytics", "false").equals("true")) {
                                          Bundle params = new Bundle();
                                          params.putString("Ads_failed_String", "" + adError.getCode());
                                          // (3) logging the event to FirebaseAnalytics
                                          MainActivity.mFirebaseAnalytics.logEvent("Ads_failed_" + adError.getCode(), params);
                                      }
                                  }
                              }
        );
        mAdView.loadAd(adRequest);


    }

    /**
     * Uses the container width in pixels, or the screen width if the container has not been
     * measured, and divides by density to get dp. For example, 1080 px at density 2.75 gives
     * 392.7, truncated to 392 dp.
     */
    private static AdSize getAdSize(Context mContext, Activity mActivity, FrameLayout adContainerView) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                mContext, adWidth);
    }


}
