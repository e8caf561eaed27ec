/*
 * Holds a latitude and longitude pair and writes both as doubles, lat first, so a parcel reader
 * must read them in that order.
 */
package ru.zalsavel.core.domain.entity

import android.os.Parcel
import android.os.Parcelable
import parcel.ModelCreator

data class CoordinatesModel(
        val lat: Double,
        val lon: Double
) : Parcelable {
    companion object {
        @JvmField val CREATOR = ModelCreator(8)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(lat)
        dest.writeDouble(lon)
    }
}
