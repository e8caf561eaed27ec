/*
 * Carries request user fields: deviceId, platform, appv and connectionType are required, and the
 * other five may be null.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import androidx.annotation.Keep

@Keep
data class DcoGetTogglesUserContext(
    val deviceId: String,
    val platform: String,
    val appv: String,
    val connectionType: String,
    val pcId: String?,
    val ssoId: String?,
    val lat: String?,
    val lon: String?,
    val accuracy: String?
)
