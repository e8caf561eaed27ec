package com.vk.push.common

/**
 * What the push client knows of the app it runs in: its package and its push settings.
 */
interface HostInfoProvider {
    fun getPackageName(): String

    fun getPushSettings(): PushSettings
}

/**
 * The app's push settings: the key of its push server (null when the app has none).
 */
interface PushSettings {
    fun getAppServerKey(): String?
}
