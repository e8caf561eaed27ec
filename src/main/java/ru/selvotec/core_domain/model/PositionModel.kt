/*
 * Holds a position's id and name as a Parcelable. writeToParcel and CREATOR must keep the same
 * order, id then name, or the values swap on read.
 */
package ru.selvotec.core_domain.model

import android.os.Parcel
import android.os.Parcelable

data class PositionModel(
    val id: String,
    val name: String,
) : Parcelable {

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR = object : Parcelable.Creator<PositionModel> {
            // If either string in the parcel is null, the !! assertion throws instead of building
            // a model.
            override fun createFromParcel(source: Parcel) = PositionModel(
                id = source.readString()!!,
                name = source.readString()!!
            )

            override fun newArray(size: Int): Array<PositionModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(name)
        }
    }
}
