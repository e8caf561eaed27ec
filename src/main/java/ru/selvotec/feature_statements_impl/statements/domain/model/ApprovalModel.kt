/*
 * Carries one approver's decision on a statement across Android Parcels. Each field is written in
 * a fixed order, and CREATOR reads them back in that same order. The nested approver and abilities
 * are written inline through their own writeToParcel, so reading must call their CREATORs at the
 * same point.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ApprovalModel(
    val id: String,
    val status: StatementStatusModel,
    val approver: ApproverModel,
    val approverComment: String,
    val abilities: StatementAbilitiesModel
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The status is stored by enum constant name, and valueOf on read throws if that name no
        // longer matches a constant.
        parcel.writeString(status.name)
        approver.writeToParcel(parcel, flags)
        parcel.writeString(approverComment)
        abilities.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<ApprovalModel> {

        override fun createFromParcel(parcel: Parcel): ApprovalModel {
            return ApprovalModel(
                parcel.readString()!!,
                StatementStatusModel.valueOf(parcel.readString()!!),
                ApproverModel.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                StatementAbilitiesModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ApprovalModel?> = arrayOfNulls(size)
    }
}
