/*
 * Carries one permission flag, canSign, across Android Parcels by encoding it as an int.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable

data class DocActionAbilities(
    val canSign: Boolean,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (canSign) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DocActionAbilities> {
        override fun createFromParcel(parcel: Parcel): DocActionAbilities {
            // Any nonzero int reads back as true, matching the 1 or 0 that writeToParcel writes.
            return DocActionAbilities(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DocActionAbilities?> {
            return arrayOfNulls(size)
        }

    }
}
