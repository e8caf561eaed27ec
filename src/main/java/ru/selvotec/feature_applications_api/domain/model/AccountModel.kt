/*
 * Parcelable account holder with an icon, a title and a description. writeToParcel writes them in
 * that order and CREATOR reads them back in the same order, so the two must change together.
 */
package ru.selvotec.feature_applications_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import ru.selvotec.core.domain.entity.IconModel

data class AccountModel(
    val icon: IconModel,
    val title: String,
    val description: String
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountModel> {
            override fun newArray(size: Int) = arrayOfNulls<AccountModel>(size)

            // Each non-null assertion throws if the parcel holds null, although the return type
            // allows null.
            override fun createFromParcel(parcel: android.os.Parcel): AccountModel? {
                return AccountModel(
                    parcel.readParcelable<IconModel>(AccountModel::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeParcelable(icon, flags)
        out.writeString(title)
        out.writeString(description)
    }
}
