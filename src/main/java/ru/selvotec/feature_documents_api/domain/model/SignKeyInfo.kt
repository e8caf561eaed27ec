/*
 * Pairs a numeric key id with its owner for diffable lists and Parcel transfer; both diff checks
 * require full equality, including the owner.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffItem

data class SignKeyInfo(
    val id: Long,
    val owner: KeyOwner
) : DiffItem, Parcelable {

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // The owner is written inline right after the id, so createFromParcel reads the long first
        // and then passes the same parcel to KeyOwner's creator.
        owner.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SignKeyInfo> {
        override fun createFromParcel(source: Parcel) = SignKeyInfo(
            source.readLong(),
            owner = KeyOwner.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<SignKeyInfo?> = arrayOfNulls(size)
    }
}
