/*
 * Parcels an approver's id and name parts, reading them back in the order they were written.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ApproverModel(
    val id: String,
    val firstName: String,
    val lastName: String,
    val middleName: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        // middleName is the only optional field: writeString accepts null, and the plain
        // readString restores it. The three !! reads throw if a required value comes back null.
        parcel.writeString(middleName)
    }

    companion object CREATOR : Parcelable.Creator<ApproverModel> {

        override fun createFromParcel(parcel: Parcel): ApproverModel {
            return ApproverModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ApproverModel?> = arrayOfNulls(size)
    }
}
