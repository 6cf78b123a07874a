/*
 * Shows or clears a Google medium rectangle ad in a given container. When show is true, load
 * builds a new AdView, makes it the container's only child, sets the unit id and size, and
 * requests an ad. Its listener sets MainActivity.DoNotCloseApp when the ad is opened or clicked.
 * When show is false, the container is emptied. Any exception during setup is swallowed, so a
 * failure can leave the container empty with no report.
 */
package vcam.dk.vejrdmidanmark.AdMob;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import vcam.dk.vejrdmidanmark.MainActivity;

public class MediumRectangle {
    /**
     * A new AdView is created from mContext on every call, so each call replaces the previous ad
     * with a new request.
     */
    public static void load(Boolean show, Context mContext, Activity mActivity, AdView mAdView_Medium_Rectangle, FrameLayout adContainerView_Medium_Rectangle, String AD_UNIT_ID) {
        if (show) {
            try {
                AdView adView = new AdView(mContext);
                // The unit id and size are both set on the fresh view before loadAd, as the
                // library requires.
                adView.setAdUnitId(AD_UNIT_ID);

                // Clearing before adding keeps this ad the only child of the container.
                adContainerView_Medium_Rectangle.removeAllViews();
                adContainerView_Medium_Rectangle.addView(adView);

                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);

                AdRequest adRequest = new AdRequest.Builder().build();


                adView.setAdListener(new AdListener()

                                     {
                                         @Override
                                         public void onAdClosed() {
                                             super.onAdClosed();
                                         }

                                         @Override
                                         public void onAdOpened() {

                                             // Opening or clicking the ad sets DoNotCloseApp;
                                             // loading does not touch AdsNotShowing on this path.
                                             MainActivity.DoNotCloseApp = true;
                                             super.onAdOpened();
                                         }

                                         @Override
                                         public void onAdLoaded() {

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
                                     }
                );

                // The request is sent last, after the listener is in place, so no callback is
                // missed.
                adView.loadAd(adRequest);
            } catch (Exception e) {

            }
        } else {
            // Medium Rectangle Ad View Container
            adContainerView_Medium_Rectangle.removeAllViews();
        }
    }
}
