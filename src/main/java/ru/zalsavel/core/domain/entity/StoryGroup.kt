/*
 * Describes a group of stories with a preview and viewed flag, parcels the whole group including
 * its items, and tells a diff which groups match by id and which differ in content.
 */
package ru.zalsavel.core.domain.entity

import android.os.Parcel
import android.os.Parcelable
import diff.DiffItem
import java.util.ArrayList
import parcel.ModelCreator

data class StoryGroup(
    val id: Long,
    val title: String,
    val preview: String,
    val stories: ArrayList<StoryItem>,
    val viewed: Boolean
) : Parcelable, DiffItem {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(preview)
        with(out) {
            // The count goes first and each item is written inline, so a reader must take the
            // count and then read that many StoryItem bodies.
            writeInt(stories.size)
            stories.forEach { it.writeToParcel(this, flags) }
        }
        out.writeInt(if (viewed) 1 else 0)
    }

    /**
     * Identity uses the id, so a change to any other field, including viewed, keeps this the
     * same item.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is StoryGroup && id == other.id
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    companion object {

        @JvmField
        val CREATOR = ModelCreator(11)
    }
}
