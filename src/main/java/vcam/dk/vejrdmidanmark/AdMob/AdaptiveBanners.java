/*
 * Chooses which ad network fills a banner container, based on the "AdsPublicer" preference, which
 * defaults to "Admob". When Show is true, loadBanner passes its arguments to AdsAdmob.loadBanner
 * or AdsFacebook.loadBanner. When Show is false, it empties the container instead. Both unit ids
 * are passed down so the AdMob path can retry with the Facebook id if its own load fails.
 */
package vcam.dk.vejrdmidanmark.AdMob;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Stateless holder of static helpers; no instance is created or needed.
 */
public class AdaptiveBanners {
    /**
     * Show gates everything; the preference only matters when it is true. Any value other than
     * "Facebook" or "CasAi", including an unexpected string, ends up on AdMob. For example, a
     * stored value of "Facebook" means AdsFacebook builds its own view and the mAdView argument is
     * not used at all.
     */
    public static void loadBanner(
            AdView mAdView
            , Boolean Debug
            , Boolean Show
            , Boolean AdsBanner
            , Context mContext
            , Activity mActivity
            , FrameLayout adContainerView
            , String AD_UNIT_ID_ADMOB
            , String AD_UNIT_ID_FACEBOOK
    ) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The key spelling "AdsPublicer" must match whatever code writes this preference, or the
        // default "Admob" is used.
        String AdsPublisher = sharedPreferences.getString("AdsPublicer", "Admob");
        if (Show) {

            switch (AdsPublisher) {
                case "Admob":
                    AdsAdmob.loadBanner(mAdView
                            , mContext
                            , mActivity
                            , AD_UNIT_ID_ADMOB
                            , AdsBanner
                            , adContainerView
                            , Debug
                            , AD_UNIT_ID_FACEBOOK
                    );
                    break;
                case "Facebook":
                    AdsFacebook.loadBanner(
                            mContext
                            , mActivity
                            , AdsBanner
                            , AD_UNIT_ID_FACEBOOK
                            , adContainerView
                            , Debug
                            , AD_UNIT_ID_ADMOB
                    );
                    break;
                case "CasAi":
                    break;
                default:
                    AdsAdmob.loadBanner(mAdView
                            , mContext
                            , mActivity
                            , AD_UNIT_ID_ADMOB
                            , AdsBanner
                            , adContainerView
                            , Debug
                            , AD_UNIT_ID_FACEBOOK
                    );
                    break;
            }

        } else {
            // With ads turned off, clearing the container removes whichever banner an earlier call
            // attached.
            adContainerView.removeAllViews();
        }
    }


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
