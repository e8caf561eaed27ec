/*
 * Defines three notification channels, each pairing a channel id string with a string resource for
 * its visible name.
 */
package ru.selvotec.features.push

import android.app.NotificationManager
import cards.baranka.R

enum class NotificationChannels(private val key: String, private val title: Int) {
    DOCUMENTS_CHANNEL(
        "documents_channel",
        R.string.documents_channel_name
    ),
    IDENTIFICATION_CHANNEL(
        "identification_channel",
        R.string.identification_request_channel_name
    ),
    SUSPICIOUS_DEVICE_CHANNEL(
        "suspicious_device_channel",
        R.string.suspicious_device_channel_name
    );

    /**
     * This is initialized the same way for every constant, so all three channels share high
     * importance.
     */
    val importance: Int = NotificationManager.IMPORTANCE_HIGH

    fun getKey(): String = key

    fun getTitle(): Int = title
}
