// Stand-in for the Google Mobile Ads SDK (not served here): no ad is fetched. Own code, written from the app's calls.
package com.google.android.gms.ads;

/** Why a load failed: here always code 3, no fill. */
public class LoadAdError {
    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    static LoadAdError noFill() { return new LoadAdError(3, "No fill (stand-in SDK, no ad is fetched)."); }

    public int getCode() { return code; }

    @Override
    public String toString() { return "LoadAdError{code=" + code + ", message=" + message + "}"; }
}
