/*
 * Collects ad placement, app and ad unit identifiers as public string constants so other code can
 * refer to them by name.
 */
package vcam.dk.vejrdmidanmark.AdMob.ads;

public class Myid {
    public static final String FacebookAdsPlacementID_Midt = "YOUR_FACEBOOK_PLACEMENT_ID_MIDT";
    public static final String FacebookAdsPlacementID_Bund = "YOUR_FACEBOOK_PLACEMENT_ID_BUND";

    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
}
