/*
 * Holds a suggested city as a display value and a city name, with hand-written Parcelable code to
 * write it to and rebuild it from a Parcel.
 */
package ru.zalsavel.feature_dadata_api.domain.model

import android.os.Parcel
import android.os.Parcelable

data class CitySuggestionModel(
    val value: String,
    val city: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CitySuggestionModel> {
        override fun createFromParcel(parcel: Parcel): CitySuggestionModel {
            // Reads the strings in write order, value then city; a null string in the Parcel fails
            // the cast and throws.
            return CitySuggestionModel(
                parcel.readString() as String,
                parcel.readString() as String,
            )
        }

        override fun newArray(size: Int): Array<CitySuggestionModel?> {
            return arrayOfNulls(size)
        }
    }
}
