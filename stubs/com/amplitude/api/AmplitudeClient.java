// Stand-in for the Amplitude Android SDK's client (com.amplitude:android-sdk, not served here): events are written to the log, nothing is sent.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AmplitudeClient {
    private static final String TAG = "Amplitude";

    public AmplitudeClient initialize(Context context, String apiKey) {
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    public void logEvent(String eventType) {
        Log.i(TAG, eventType);
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        Log.i(TAG, eventType + " " + eventProperties);
    }
}
