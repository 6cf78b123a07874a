package vcam.dk.vejrdmidanmark;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of the full-screen pages (WebViewFullScreen, WebViewFullScreenFCOO).
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }
}
