/*
 * Defines notification channels, each with string resource ids for its channel id and display name
 * plus an importance level.
 */
package ru.zalsavel.core_notification

import android.app.NotificationManager
import cards.baranka.R

/**
 * id and title hold resource ids, not the strings themselves. No entry overrides importance, so
 * all four channels use IMPORTANCE_HIGH.
 */
enum class NotificationChannel(val id: Int, val title: Int, val importance: Int = NotificationManager.IMPORTANCE_HIGH) {
    IDENTIFICATION(
        R.string.identification_channel_id,
        R.string.identification_channel_name
    ),
    SUSPICIOUS_DEVICE(
        R.string.suspicious_device_channel_id,
        R.string.suspicious_device_channel_name,
    ),
    NEWS(
        R.string.news_channel_id,
        R.string.news_channel_name,
    ),
    DEFAULT(R.string.default_channel_id, R.string.default_channel_name);
}
