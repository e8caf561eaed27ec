/*
 * Parcels one approval stage: its position, its overall status and the approvals it groups, which
 * are nested inline as ApprovalModel entries.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ApprovalStageModel(
    val order: Int,
    val status: StatementStatusModel,
    val approvals: List<ApprovalModel>
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(order)
        parcel.writeString(status.name)
        // The count is written before the items so createFromParcel knows how many approvals to
        // read back. An empty list writes 0 and reads back as an empty list.
        parcel.writeInt(approvals.size)
        approvals.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<ApprovalStageModel> {

        override fun createFromParcel(parcel: Parcel): ApprovalStageModel {
            val order = parcel.readInt()
            val status = StatementStatusModel.valueOf(parcel.readString()!!)
            val listSize = parcel.readInt()
            // Each pass consumes one approval's fields in write order, so items come back in their
            // original order.
            val list = (0 until listSize).map {
                ApprovalModel.CREATOR.createFromParcel(parcel)
            }
            return ApprovalStageModel(order, status, list)
        }

        override fun newArray(size: Int): Array<ApprovalStageModel?> = arrayOfNulls(size)
    }
}
