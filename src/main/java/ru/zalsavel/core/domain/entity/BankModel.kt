/*
 * Carries id, bik and name strings and writes them into a Parcel in that order, which any reader
 * of the parcel must follow.
 */
package ru.zalsavel.core.domain.entity

import android.os.Parcel
import android.os.Parcelable
import parcel.ModelCreator

data class BankModel(
        val id: String,
        val bik: String,
        val name: String
) : Parcelable {

    companion object {
        @JvmField val CREATOR = ModelCreator(7)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(bik)
        out.writeString(name)
    }
}
