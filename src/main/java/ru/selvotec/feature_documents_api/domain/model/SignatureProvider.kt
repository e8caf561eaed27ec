/*
 * Names the service that produces a signature, by enum id and display title, and parcels them as
 * two strings.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable

data class SignatureProvider(
    val id: SignatureProviderId,
    val title: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The id is stored by enum name, not by its value string; an unrecognized name makes
        // SignatureProviderId.valueOf throw on read.
        parcel.writeString(id.name)
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<SignatureProvider> {
        override fun createFromParcel(parcel: Parcel): SignatureProvider {
            return SignatureProvider(
                SignatureProviderId.valueOf(parcel.readString()!!),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SignatureProvider?> {
            return arrayOfNulls(size)
        }

    }
}
