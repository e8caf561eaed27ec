/*
 * Holds the ticket list filters, an optional date range as a pair of longs and a flag that hides
 * closed tickets, and passes them between components as a Parcelable. writeToParcel writes the
 * range as a Serializable and then the flag as an int. CREATOR reads them back in that same order.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.filter.domain

import android.os.Parcel
import android.os.Parcelable

data class FiltersModel(
    val dateRange: Pair<Long, Long>? = null,
    val areClosedTicketsHidden: Boolean = false
) : Parcelable {

    /** Whether the list shows the closed tickets too (the filters screen's switch). */
    val showClosedTickets: Boolean get() = !areClosedTicketsHidden

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FiltersModel> = object : Parcelable.Creator<FiltersModel> {

            // Fields must be read in the order writeToParcel wrote them, and any nonzero int reads
            // as hidden.
            override fun createFromParcel(parcel: Parcel): FiltersModel {
                return FiltersModel(
                    dateRange = parcel.readSerializable() as Pair<Long, Long>?,
                    areClosedTicketsHidden = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<FiltersModel?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(dateRange)
        out.writeInt(if (areClosedTicketsHidden) 1 else 0)
    }
}
