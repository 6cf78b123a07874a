/*
 * Loads a native ad into one of two TemplateViews in the activity layout, small or medium. Each
 * method first makes nativeLayout visible and shows only the chosen template. It then builds an
 * AdLoader with a fixed unit id and, when the ad arrives, hands the NativeAd to that template.
 * Failed view lookups are swallowed, so a missing view skips that step silently.
 */
package vcam.dk.vejrdmidanmark.AdMob;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import vcam.dk.vejrdmidanmark.AdMob.ads.TemplateView;
import vcam.dk.vejrdmidanmark.R;

public class NativedTemplateHelper {
    /**
     * Shows the small template and hides the medium one before the ad arrives.
     */
    public static void LoadNativeTemplateAdSmall(Context mContext, Activity mActivity, RelativeLayout nativeLayout) {
        try {
            nativeLayout.setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.my_template_ad_medium).setVisibility(View.GONE);
            mActivity.findViewById(R.id.my_template_ad_small).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

        // A new AdLoader is built for each call and sends exactly one request.
        AdLoader adLoader = new AdLoader.Builder(mContext, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // Show the ad.

                        try {
                            // The template is looked up again when the callback runs, so the
                            // activity must still hold that view then.
                            TemplateView template = mActivity.findViewById(R.id.my_template_ad_small);
                            template.setNativeAd(unifiedNativeAd);
                        } catch (Exception e) {
                        }


                    }
                })


                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Mirrors the small variant with the roles swapped: the small template is hidden and the
     * medium one is filled.
     */
    public static void LoadNativeTemplateAdMedium(Context mContext, Activity mActivity, RelativeLayout nativeLayout) {
        try {
            nativeLayout.setVisibility(View.VISIBLE);
            mActivity.findViewById(R.id.my_template_ad_small).setVisibility(View.GONE);
            mActivity.findViewById(R.id.my_template_ad_medium).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        AdLoader adLoader = new AdLoader.Builder(mContext, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        // Show the ad.

                        try {
                            // As in the small variant, the lookup happens at callback time; a
                            // missing view is ignored.
                            TemplateView template = mActivity.findViewById(R.id.my_template_ad_medium);
                            template.setNativeAd(unifiedNativeAd);
                        } catch (Exception e) {
                        }
                    }
                })


                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

}
