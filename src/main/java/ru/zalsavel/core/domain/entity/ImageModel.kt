/*
 * Holds light and dark image URLs and writes them to a Parcel, light first.
 */
package ru.zalsavel.core.domain.entity

import android.os.Parcel
import android.os.Parcelable
import parcel.ModelCreator

data class ImageModel(
        val lightUrl: String,
        val darkUrl: String
) : Parcelable {
    /**
     * The no-argument form sets both URLs to empty strings.
     */
    constructor() : this("", "")
    companion object {
        @JvmField val CREATOR = ModelCreator(10)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(lightUrl)
        out.writeString(darkUrl)
    }
}
