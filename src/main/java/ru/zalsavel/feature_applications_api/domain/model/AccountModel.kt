/*
 * Holds an account shown on an application, with an icon, a title and a description, and makes it
 * parcelable so it can travel inside a Parcel.
 */
package ru.zalsavel.feature_applications_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import da0.ParcelableCreator
import ru.zalsavel.core.domain.entity.IconModel

data class AccountModel(
    val icon: IconModel,
    val title: String,
    val description: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written as icon, then title, then description, and the reading side must take
        // them back in that order. The icon goes through writeParcelable, which also records its
        // class so it can be rebuilt.
        out.writeParcelable(icon, flags)
        out.writeString(title)
        out.writeString(description)
    }

    companion object {

        // Shared creator; the index picks the model type.
        @JvmField
        val CREATOR: Parcelable.Creator<AccountModel> = ParcelableCreator(16)
    }
}
