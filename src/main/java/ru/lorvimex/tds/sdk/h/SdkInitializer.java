/*
 * Runs device checks and keeps each finding as a warning with its EMVCo id and message. The public
 * list is rebuilt from scratch on every initialize call, and each check adds at most one warning.
 */
package ru.lorvimex.tds.sdk.h;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.emvco3ds.sdk.spec.Warning;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The security checks of the SDK's initialization: each finding becomes a warning (EMVCo ids).
 */
public final class SdkInitializer {
    public final List<SdkWarning> warnings = new ArrayList<>();

    public void initialize(Context context) {
        // Cleared first, so calling initialize again does not repeat earlier warnings.
        warnings.clear();
        // Only these two su paths are checked.
        if (new File("/system/xbin/su").exists() || new File("/system/bin/su").exists()) {
            warnings.add(new SdkWarning("SW01", "The device is rooted."));
        }
        // Emulator detection relies only on the build fingerprint and model strings, such as a
        // fingerprint that starts with "generic".
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) {
            warnings.add(new SdkWarning("SW03", "An emulator is being used to run the app."));
        }
        if (Debug.isDebuggerConnected()) {
            warnings.add(new SdkWarning("SW04", "A debugger is attached to the app."));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            warnings.add(new SdkWarning("SW05", "The OS or the OS version is not supported."));
        }
    }

    public static final class SdkWarning implements Warning {
        private final String id;
        private final String message;

        SdkWarning(String id, String message) {
            this.id = id;
            this.message = message;
        }

        @Override
        public String getID() {
            return id;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
