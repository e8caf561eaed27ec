/*
 * Holds the actions the current user may take on a statement. The five flags are parcelled as five
 * ints in declaration order.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable

data class StatementAbilitiesModel(
    val canApprove: Boolean,
    val canAddAttachment: Boolean,
    val canReject: Boolean,
    val canStartProcessing: Boolean,
    val canCompleteProcessing: Boolean,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each Boolean is stored as 1 or 0, and reading treats any non-zero int as true. For
        // example, canApprove true and canReject false put 1 in the first slot and 0 in the third.
        parcel.writeInt(if (canApprove) 1 else 0)
        parcel.writeInt(if (canAddAttachment) 1 else 0)
        parcel.writeInt(if (canReject) 1 else 0)
        parcel.writeInt(if (canStartProcessing) 1 else 0)
        parcel.writeInt(if (canCompleteProcessing) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<StatementAbilitiesModel> {

        override fun createFromParcel(parcel: Parcel): StatementAbilitiesModel {
            // The arguments are positional, so the reads must follow the write order exactly.
            // Reordering the constructor parameters or the writes would silently swap permissions.
            return StatementAbilitiesModel(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<StatementAbilitiesModel?> = arrayOfNulls(size)
    }
}
