/*
 * Describes one history entry, a string resource title plus a date, for diffable lists and Parcel
 * transfer. Identity and content checks both compare whole values, so any change to title or date
 * counts as a different item rather than an updated one.
 */
package ru.selvotec.feature_documents_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffItem
import java.time.LocalDate
import ru.selvotec.core_utils.StringResource

data class DocumentHistory(
    val title: StringResource,
    val date: LocalDate,
) : Parcelable, DiffItem {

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
        parcel.writeParcelable(title, flags)
        // LocalDate is Serializable, so it travels as a serialized object; createFromParcel reads
        // it back after the title, in the same order.
        parcel.writeSerializable(date)
    }

    companion object CREATOR : Parcelable.Creator<DocumentHistory> {
        override fun createFromParcel(parcel: Parcel): DocumentHistory {
            return DocumentHistory(
                parcel.readParcelable(DocumentHistory::class.java.classLoader)!!,
                parcel.readSerializable() as LocalDate
            )
        }

        override fun newArray(size: Int): Array<DocumentHistory?> {
            return arrayOfNulls(size)
        }

    }
}
