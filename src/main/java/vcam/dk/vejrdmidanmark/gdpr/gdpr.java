/*
 * Runs Google's User Messaging Platform consent flow and reads the stored IAB TCF strings to
 * decide whether ads may be shown. Check requests a consent info update. When it succeeds,
 * loadForm shows the form while the status is REQUIRED, and when consent is settled
 * initializeMobileAdsSdk starts the ad SDKs at most once per process. The static
 * consentInformation field is shared by all of these, so Check must run before loadForm or reset.
 * canShowAds and canShowPersonalizedAds read the TCF strings from the default shared preferences
 * and check purpose and vendor bits through hasAttribute.
 */
package vcam.dk.vejrdmidanmark.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import vcam.dk.vejrdmidanmark.AdMob.AdsFacebook;
import vcam.dk.vejrdmidanmark.MainActivity;

public class gdpr {

    /**
     * Check's success listener and loadForm can both reach initializeMobileAdsSdk. This flag lets
     * only the first call through.
     */
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Set only by Check. reset and the callbacks dereference it, so calling reset before Check
     * fails on null.
     */
    private static ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Entry point for the consent flow. It needs an Activity because both the update request and
     * the form are tied to one.
     */
    public static void Check(Context mContext, Activity mActivity) {

        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // While the "ResetCMP" preference stays "true", every call to Check clears the stored
        // consent before the update. The update then reports a fresh status, and the form appears
        // again.
        consentInformation = UserMessagingPlatform.getConsentInformation(mContext);
        // the config server's ResetCMP (GetExtDialogAsyncTask) asks for the consent to be given anew
        if (PreferenceManager.getDefaultSharedPreferences(mContext).getString("ResetCMP", "false").equals("true")) reset();
        consentInformation.requestConsentInfoUpdate(
                mActivity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // The consent information state was updated.
                        // You are now ready to check if a consent
                        // form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm(mContext, mActivity);
                        }
                        // canRequestAds can already be true from earlier consent, so ads start
                        // without waiting for the form. Any later call from loadForm is stopped by
                        // the once-only flag.
                        if (consentInformation.canRequestAds()) initializeMobileAdsSdk(mContext);
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    // When the update fails, no form is loaded and the ad SDK is not started on
                    // this path.
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                }
        );


    }

    /**
     * Each time the user dismisses the form, it is loaded again and shown again while the status
     * is still REQUIRED. That repeats until the user gives an answer that changes the status. The
     * repeat goes through the callbacks, not by growing the stack.
     */
    public static void loadForm(Context mContext, Activity mActivity) {
        UserMessagingPlatform.loadConsentForm(
                mContext,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    mActivity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Handle dismissal by reloading form.
                                            consentInformation.getConsentStatus();
                                            loadForm(mContext, mActivity);
                                        }
                                    });
                        } else initializeMobileAdsSdk(mContext); // the user has answered: consent is settled
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                }
        );

    }

    /**
     * Safe to call more than once: only the first call does any work.
     */
    private static void initializeMobileAdsSdk(Context context) {
        // start the Google Mobile Ads SDK and load ads.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Init the Google Mobile Ads SDK
        MobileAds.initialize(context);
        // MainActivity.DebugMode is passed through unchanged.
        AdsFacebook.initialize(context, MainActivity.DebugMode);

        // AdMob serves test ads to the listed device. The configuration is set before
        // MainActivity.ShowAds, so the loads it starts use it.
        RequestConfiguration mConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("5A256BF469A48B9FA96F41FCEE9E29A2"))
                .build();
        MobileAds.setRequestConfiguration(mConfiguration);

        // Load ads.
        MainActivity.ShowAds();
    }

    /**
     * Clears all previously stored GDPR consent information.
     */
    public static void reset() {
        // Clears the consent that UMP has stored, so the next update starts over.
        consentInformation.reset();
    }

    /**
     * Clear stored TCF data.
     *
     * Unlike `reset()`, this function does not reset all of the CMP data,
     * It removes only TCF data.
     */
    public static void clearTcfData(Context context) {
        // Only keys that start with "IABTCF" are removed. Other preferences are kept.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The keys are copied out first, and matching keys are collected before any edit is
            // made.
            List<String> keys = Arrays.asList(sharedPreferences.getAll().keySet().toArray(new String[]{}));
        List<String> TCFKeys = new ArrayList<>();

        for (String key : keys) {
            // The prefix match ignores case, so both "IABTCF_PurposeConsents" and "iabtcf_x"
            // match.
            if (key.toLowerCase().startsWith("IABTCF".toLowerCase())) {
                TCFKeys.add(key);
            }
        }

        // The editor is skipped when nothing matches. apply writes asynchronously.
        if (!TCFKeys.isEmpty()) {
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            for (String keyName : TCFKeys) {
                prefsEditor.remove(keyName);
            }
            prefsEditor.apply();
        }
    }

    /**
     * Prints out all of the key-value pairs whose key starts with "IABTCF" (case-insensitive).
     */
    public static void printIABTCFValues(Context context) {
        Map<String, ?> allPreferences = PreferenceManager.getDefaultSharedPreferences(context).getAll();
        for (Map.Entry<String, ?> entry : allPreferences.entrySet()) {
            String key = entry.getKey();
            if (key.toLowerCase().startsWith("IABTCF".toLowerCase())) {
                Log.d("IABTCF", key + ": " + entry.getValue());
            }
        }
    }

    /**
     * Checks if user gave consent to the given objects.
     */
    public static boolean canShowAds(Context context) {
        // Missing keys read as "". hasAttribute returns false for every index of "", so without
        // stored TCF data this method returns false.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String purposeConsentsString = pref.getString("IABTCF_PurposeConsents", "");
        String vendorConsentsString = pref.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterestsString = pref.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitimateInterestsString = pref.getString("IABTCF_PurposeLegitimateInterests", "");


        // Vendor 755 is read as the 755th character of each vendor string.
        boolean vendorConsent = hasAttribute(vendorConsentsString, 755);
        boolean vendorLegitimateInterest = hasAttribute(vendorLegitimateInterestsString, 755);

        /*
        * List the Purpose IDs you wish to require that the user provided consent for.
        */

        // Purposes that require consents
        List<Integer> purposesArrayConsents = new ArrayList<>();
        // Basic ads need consent for purpose 1 only.
        purposesArrayConsents.add(1);

        // Purposes that require legitimate interests
        List<Integer> purposesArrayLI = new ArrayList<>();
        purposesArrayLI.add(2);
        purposesArrayLI.add(7);
        purposesArrayLI.add(9);
        purposesArrayLI.add(10);

        // Both checks must pass. The first one stops at the first purpose that has no consent bit.
        if (hasConsentFor(purposesArrayConsents, purposeConsentsString, vendorConsent)
                && hasConsentOrLegitimateInterestFor(purposesArrayLI, purposeConsentsString, purposeLegitimateInterestsString, vendorConsent, vendorLegitimateInterest)) {
            return true;
        }
        return false;
    }

    public static boolean canShowPersonalizedAds(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String purposeConsentsString = pref.getString("IABTCF_PurposeConsents", "");
        String vendorConsentsString = pref.getString("IABTCF_VendorConsents", "");
        String vendorLegitimateInterestsString = pref.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitimateInterestsString = pref.getString("IABTCF_PurposeLegitimateInterests", "");


        boolean vendorConsent = hasAttribute(vendorConsentsString, 755);
        boolean vendorLegitimateInterest = hasAttribute(vendorLegitimateInterestsString, 755);

        /*
        * List the Purpose IDs you wish to require that the user provided consent for.
        */
        // Purposes that require consents
        List<Integer> purposesArrayConsents = new ArrayList<>();
        // Personalized ads also need consent for purposes 3 and 4, on top of purpose 1.
        purposesArrayConsents.add(1);
        purposesArrayConsents.add(3);
        purposesArrayConsents.add(4);


        // Purposes that require legitimate interests
        List<Integer> purposesArrayLI = new ArrayList<>();
        purposesArrayLI.add(2);
        purposesArrayLI.add(7);
        purposesArrayLI.add(9);
        purposesArrayLI.add(10);

        // Same legitimate-interest list as canShowAds, so the two methods differ only in the
        // purposes that need consent.
        if (hasConsentFor(purposesArrayConsents, purposeConsentsString, vendorConsent)
                && hasConsentOrLegitimateInterestFor(purposesArrayLI, purposeConsentsString, purposeLegitimateInterestsString, vendorConsent, vendorLegitimateInterest)) {
            return true;
        }
        return false;
    }

    /**
     * The input is read as a string of '0'/'1' characters with a 1-based index. For "1011", index
     * 3 reads charAt(2) = '1' and returns true. Index 5 is past the length of 4 and returns false.
     * The index must be at least 1, because index 0 would read charAt(-1).
     */
    private static boolean hasAttribute(String input, int index) {
        if (input == null) {
            return false;
        }
        if (input.length() >= index) {
            return input.charAt(index - 1) == '1';
        }
        return false;
    }

    // Every purpose needs consent, and the vendor must have consent too.
    private static boolean hasConsentFor(List<Integer> purposes, String purposeConsent, boolean hasVendorConsent) {
        // Logs and returns at the first purpose whose bit is not '1'.
        for (int p : purposes) {
            if (!hasAttribute(purposeConsent, p)) {
                Log.e("GDPR_Ads", "hasConsentFor: denied for purpose #" + p);
                return false;
            }
        }

        // Vendor consent counts only after every purpose has passed. An empty purpose list returns
        // the vendor flag alone.
        return hasVendorConsent;
    }

    // Every purpose needs either consent or legitimate interest, each combined with the vendor's.
    private static boolean hasConsentOrLegitimateInterestFor(List<Integer> purposes, String purposeConsent, String purposeLI, boolean hasVendorConsent, boolean hasVendorLegitimateInterest) {
        // ok starts true, so an empty purpose list is allowed.
        boolean ok = true;
        int p = 0;
        for (int x : purposes) {
            p = x;

            // The legitimate-interest route needs both the purpose's LI bit and the vendor's LI
            // flag.
            boolean purposeLegitimateInterestAllowed = hasAttribute(purposeLI, p) && hasVendorLegitimateInterest;
            boolean hasPurposeConsent = hasAttribute(purposeConsent, p) && hasVendorConsent;

            // Example: purpose 2 with its LI bit set and vendor LI true passes even when its
            // consent bit is '0'.
            ok = purposeLegitimateInterestAllowed || hasPurposeConsent;

            if (!ok) {
                break;
            }
        }

        if (!ok) {
            // After the break, p still holds the purpose that failed, so the log names it.
            Log.e("GDPR_Ads", "hasConsentOrLegitimateInterestFor: denied for #" + p);
        }
        return ok;
    }

}
