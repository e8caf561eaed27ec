/*
 * Holds two optional counters for statements awaiting signing and awaiting approval, and makes
 * them Parcelable. Each counter is written as a presence flag followed by the value only when the
 * counter is present. For example, signing=null and approve=3 are written as the ints 0, 1, 3.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class StatementsCountsModel(
    val awaitingSigningCount: Int?,
    val awaitingApproveCount: Int?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null counter writes only 0. A present counter writes 1 and then the value, so a real
        // count of 0 is still distinct from null.
        awaitingSigningCount.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        awaitingApproveCount.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
    }

    companion object CREATOR : Creator<StatementsCountsModel> {
        /**
         * Each flag is read first, and the value is read only when the flag is nonzero, mirroring
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): StatementsCountsModel {
            return StatementsCountsModel(
                awaitingSigningCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                awaitingApproveCount = if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<StatementsCountsModel?> {
            return arrayOfNulls(size)
        }
    }
}
