/*
 * Holds one story's text, images, optional like state and optional button, and writes them to a
 * Parcel in field order.
 */
package ru.zalsavel.core.domain.entity

import android.os.Parcel
import android.os.Parcelable
import parcel.ModelCreator

data class StoryItem(
        val id: Long,
        val title: String,
        val description: String,
        val preview: String,
        val detailPicture: String,
        val isLiked: Boolean?,
        val button: String?
) : Parcelable {

    companion object {
        @JvmField val CREATOR = ModelCreator(12)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(description)
        out.writeString(preview)
        out.writeString(detailPicture)
        // Nullable isLiked takes a presence int and then the value: null writes 0, true writes 1
        // then 1, false writes 1 then 0.
        if (isLiked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isLiked) 1 else 0)
        }
        out.writeString(button)
    }
}
