/*
 * Holds the ad network identifiers as constants, which MainActivity and SimpleApplication read
 * when they set up banner, interstitial, StartApp and Unity ads.
 */
package daltevo.stopwatchtimer;

public class ID {
    public static final String banner_id_new="YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String STARTAPP="YOUR_STARTAPP_APP_ID";
    public static final String fullscreen_id ="YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    //app id
    public static final String ADMOB_APPID="YOUR_ADMOB_APP_ID";
    public static final String unityID="YOUR_UNITY_GAME_ID";
}
