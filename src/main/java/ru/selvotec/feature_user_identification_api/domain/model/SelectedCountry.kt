/*
 * Wraps a country code and name as a Country that can be put in a Parcel, writing the code and
 * then the name.
 */
package ru.selvotec.feature_user_identification_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import country.Country

class SelectedCountry(private val code: String, private val name: String): Country(code = code, name = name), Parcelable {

    override fun name() = name

    override fun code() = code

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SelectedCountry> {
        /**
         * Both strings come from non-null properties, so the !! reads hold for parcels produced by
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = SelectedCountry(
            code = parcel.readString()!!,
            name = parcel.readString()!!
        )
        override fun newArray(size: Int) = arrayOfNulls<SelectedCountry>(size)
    }

}
