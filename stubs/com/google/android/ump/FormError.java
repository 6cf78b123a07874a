// Stand-in for Google's User Messaging Platform (not served here): no consent form is fetched; consent is not required. Own code, written from the app's calls.
package com.google.android.ump;

public class FormError {
    FormError(int errorCode, String message) {
    }
}
