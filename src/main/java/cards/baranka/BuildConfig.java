package cards.baranka;

/**
 * Build settings of the legacy program, written by hand in place of the one the Android build
 * generates.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cards.baranka";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    /** Whether events also go to Firebase Analytics. */
    public static final boolean FIREBASE_ANALYTICS_ENABLED = false;
    /** AppsFlyer key; the text "null" turns AppsFlyer events off. */
    public static final String APPS_FLYERS_KEY = "null";
    /** Whether the rate-the-app dialog may be offered. */
    public static final boolean SHOW_RATE_DIALOG = true;
    /** Radius sent with the gas station search around the map centre. */
    public static final double GAS_STATION_SEARCH_RADIUS = 10000.0;
    /** Metres from the driver beyond which a station counts as too far to refuel at. */
    public static final String GAS_STATION_MAX_DISTANCE = "500";
    /** Smallest refuel order amount. */
    public static final String GAS_STATION_MIN_AMOUNT = "100";
}
