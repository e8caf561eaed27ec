/*
 * Holds a suggested street with its display value and optional coordinates, using hand-written
 * Parcelable code whose read order must match the write order field by field.
 */
package ru.zalsavel.feature_dadata_api.domain.model

import android.os.Parcel
import android.os.Parcelable

import ru.zalsavel.core.domain.entity.CoordinatesModel

data class StreetSuggestionModel(
    val value: String,
    val street: String,
    val coordinates: CoordinatesModel?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(value)
        parcel.writeString(street)
        // Nullable coordinates go through writeParcelable, which also records a null so it reads
        // back as null.
        parcel.writeParcelable(coordinates, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreetSuggestionModel> {
        /**
         * The readParcelable overload that takes only a ClassLoader is deprecated from Android API
         * 33, hence the suppression.
         */
        @Suppress("DEPRECATION")
        override fun createFromParcel(parcel: Parcel): StreetSuggestionModel {
            return StreetSuggestionModel(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readParcelable(CoordinatesModel::class.java.classLoader),
            )
        }

        override fun newArray(size: Int): Array<StreetSuggestionModel?> {
            return arrayOfNulls(size)
        }
    }
}
