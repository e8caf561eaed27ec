package com.vk.push.core;

/**
 * The push client's build constants, as the Android build would generate them.
 */
public final class BuildConfig {
    public static final String SDK_VERSION_NAME = "1.0.0";
}
