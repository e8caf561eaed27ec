/*
 * Wraps an agent title as a list item that can be diffed and parcelled. Both diff checks use full
 * data-class equality, so two items match only when their titles are equal.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffItem

data class DocumentAgentItem(
    val title: String
) : DiffItem, Parcelable {

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<DocumentAgentItem> {
        override fun createFromParcel(parcel: Parcel): DocumentAgentItem {
            // A null string in the parcel throws here, since title is non-null and writeToParcel
            // always writes it.
            return DocumentAgentItem(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DocumentAgentItem?> {
            return arrayOfNulls(size)
        }

    }
}
