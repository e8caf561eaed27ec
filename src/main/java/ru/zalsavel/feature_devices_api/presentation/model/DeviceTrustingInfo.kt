/*
 * Describes a device awaiting a trust decision and implements Parcelable by hand: writeToParcel
 * emits id, name, OS, login date and location, and CREATOR reads them back in exactly that order.
 */
package ru.zalsavel.feature_devices_api.presentation.model

import android.os.Parcel
import android.os.Parcelable

import java.time.ZonedDateTime

data class DeviceTrustingInfo(
    val deviceId: Long,
    val deviceName: String,
    val os: String,
    val loginDate: ZonedDateTime,
    val location: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(deviceId)
        parcel.writeString(deviceName)
        parcel.writeString(os)
        // ZonedDateTime has no dedicated Parcel writer, so it goes through Java serialization.
        parcel.writeSerializable(loginDate)
        parcel.writeString(location)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceTrustingInfo> {
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): DeviceTrustingInfo {
            // Any reordering here must mirror writeToParcel; a null string or date fails its cast
            // and throws.
            return DeviceTrustingInfo(
                parcel.readLong(),
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readSerializable() as ZonedDateTime,
                parcel.readString() as String,
            )
        }

        override fun newArray(size: Int): Array<DeviceTrustingInfo?> {
            return arrayOfNulls(size)
        }
    }
}
