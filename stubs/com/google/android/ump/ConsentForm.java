// Stand-in for Google's User Messaging Platform (not served here): no consent form is fetched; consent is not required. Own code, written from the app's calls.
package com.google.android.ump;

import android.app.Activity;

/** A consent form; the stand-in never loads one. */
public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
