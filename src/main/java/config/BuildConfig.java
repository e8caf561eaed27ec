package config;

/** Build settings of the wallet, written by hand in place of the one the Android build generates. */
public final class BuildConfig {
    /** Whether the identification sends a bundled test picture instead of the camera's selfie (debug builds). */
    public static final boolean USE_DEBUG_IMG_ON_IDENTIFICATION_DATA_SUBMIT = false;
}
