package vcam.dk.vejrdmidanmark.AdMob.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * The frame a native ad is shown in (layout ids my_template_ad_small and my_template_ad_medium).
 * It stays empty until NativedTemplateHelper hands it a loaded ad.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the ad's headline in place of whatever the frame held. */
    public void setNativeAd(NativeAd nativeAd) {
        TextView headline = new TextView(getContext());
        headline.setText(nativeAd.getHeadline());
        removeAllViews();
        addView(headline);
    }
}
