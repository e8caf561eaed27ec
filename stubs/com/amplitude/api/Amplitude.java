// Stand-in for the Amplitude Android SDK (com.amplitude:android-sdk, not served here): gives the one client.
package com.amplitude.api;

public class Amplitude {
    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }
}
