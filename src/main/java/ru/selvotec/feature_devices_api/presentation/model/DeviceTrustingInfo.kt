/*
 * Parcelable description of a device and its login, with a time-zoned login moment, for passing
 * through Android Bundles.
 */
package ru.selvotec.feature_devices_api.presentation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.ZonedDateTime

@Parcelize
data class DeviceTrustingInfo(
    val deviceId: Long,
    val deviceName: String,
    val os: String,
    val loginDate: ZonedDateTime,
    val location: String,
) : Parcelable
