/*
 * Holds the identity of a signing key owner, an id, three name parts and a company, and parcels
 * them as five strings.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable

data class KeyOwner(
    val id: String,
    val firstName: String,
    val middleName: String,
    val lastName: String,
    val company: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(firstName)
        dest.writeString(middleName)
        dest.writeString(lastName)
        dest.writeString(company)
    }

    companion object CREATOR : Parcelable.Creator<KeyOwner> {
        /**
         * Reads the five strings by position in the order writeToParcel writes them, so reordering
         * either side swaps fields; a null string throws at !!.
         */
        override fun createFromParcel(source: Parcel) = KeyOwner(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
        )

        override fun newArray(size: Int): Array<KeyOwner?> = arrayOfNulls(size)
    }
}
