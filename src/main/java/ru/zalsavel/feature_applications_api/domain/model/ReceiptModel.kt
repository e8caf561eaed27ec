/*
 * Holds a receipt link with a key, a URL and an active flag, and makes it parcelable so
 * ApplicationModel can embed it.
 */
package ru.zalsavel.feature_applications_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import da0.ParcelableCreator

data class ReceiptModel(
    val key: String,
    val url: String,
    val isActive: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(url)
        // The flag is stored as an int after key and url, 1 for true and 0 for false.
        out.writeInt(if (isActive) 1 else 0)
    }

    companion object {

        // Shared creator; the index picks the model type.
        @JvmField
        val CREATOR: Parcelable.Creator<ReceiptModel> = ParcelableCreator(19)
    }
}
