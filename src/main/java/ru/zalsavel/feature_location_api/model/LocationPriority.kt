/*
 * Enumerates four location priorities, ranging from high accuracy to passive.
 */
package ru.zalsavel.feature_location_api.model

enum class LocationPriority {
    PRIORITY_HIGH_ACCURACY,
    PRIORITY_BALANCED_POWER_ACCURACY,
    PRIORITY_LOW_POWER,
    PRIORITY_PASSIVE
}
