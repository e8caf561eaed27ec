/*
 * Models a label-and-value row, a string resource title and a plain text subtitle, that can be
 * diffed in lists and sent through a Parcel.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffItem
import ru.selvotec.core_utils.StringResource

data class DocumentInfoRowItem(
    val title: StringResource,
    val subtitle: String
) : Parcelable, DiffItem {

    /**
     * Rows are matched by title alone, so a row whose title stays while its subtitle changes from
     * "A" to "B" counts as the same row, and areContentsTheSame then reports it as changed.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean {
        return other is DocumentInfoRowItem && other.title == title
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(title, flags)
        parcel.writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<DocumentInfoRowItem> {
        override fun createFromParcel(parcel: Parcel): DocumentInfoRowItem {
            // Fields are read in the order writeToParcel wrote them; the !! calls throw if either
            // value comes back null.
            return DocumentInfoRowItem(
                parcel.readParcelable(DocumentInfoRowItem::class.java.classLoader)!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<DocumentInfoRowItem?> {
            return arrayOfNulls(size)
        }

    }
}
