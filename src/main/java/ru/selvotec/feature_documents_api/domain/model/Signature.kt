/*
 * Describes one signature on a document: its status, provider, optional abilities, reject reason
 * and signer. It is parcelled as a flat sequence in which the nested provider, abilities and user
 * records are written inline, and createFromParcel must read them in exactly the same order.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate
import kotlinx.parcelize.parcelableCreator

data class Signature(
    val id: String,
    val signedAt: LocalDate?,
    val status: SigningStatus,
    val signatureProvider: SignatureProvider,
    val abilities: DocActionAbilities?,
    val rejectReason: String,
    val user: UserModel
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // signedAt may be null; it goes through writeSerializable and is cast back to LocalDate?
        // on read.
        parcel.writeSerializable(signedAt)
        // The status is stored by enum name, so SigningStatus.valueOf throws on read if the name
        // no longer matches a constant.
        parcel.writeString(status.name)
        signatureProvider.writeToParcel(parcel, flags)
        // A 0 or 1 marker tells the reader whether abilities data follows.
        if (abilities == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            abilities.writeToParcel(parcel, flags)
        }
        parcel.writeString(rejectReason)
        user.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<Signature> {
        override fun createFromParcel(parcel: Parcel): Signature {
            return Signature(
                parcel.readString()!!,
                parcel.readSerializable() as LocalDate?,
                SigningStatus.valueOf(parcel.readString()!!),
                SignatureProvider.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    DocActionAbilities.CREATOR.createFromParcel(parcel)
                },
                parcel.readString()!!,
                parcelableCreator<UserModel>().createFromParcel(parcel)
            )

        }

        override fun newArray(size: Int): Array<Signature?> {
            return arrayOfNulls(size)
        }

    }
}
