/*
 * Parcelable receipt with a key, a url and an active flag, written in that order, with the flag
 * stored as 1 or 0.
 */
package ru.selvotec.feature_applications_api.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ReceiptModel(
    val key: String,
    val url: String,
    val isActive: Boolean
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiptModel> {
            override fun newArray(size: Int) = arrayOfNulls<ReceiptModel>(size)

            // Declared nullable, yet it returns a model or throws on a null string; any nonzero
            // int reads as active.
            override fun createFromParcel(parcel: android.os.Parcel): ReceiptModel? {
                return ReceiptModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(url)
        out.writeInt(if (isActive) 1 else 0)
    }
}
