/*
 * Holds a nullable url and an overlay flag, and writes both to a Parcel in that order.
 */
package ru.zalsavel.core.domain.entity

import android.os.Parcel
import android.os.Parcelable
import parcel.ModelCreator

data class IconModel(
        val url: String?,
        val overlay: Boolean
) : Parcelable {

    companion object {
        @JvmField val CREATOR = ModelCreator(9)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        // overlay is stored as an int: 1 for true, 0 for false.
        out.writeInt(if (overlay) 1 else 0)
    }
}
