/*
 * Parcels a statement author as an id plus a position from the core domain.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable
import ru.selvotec.core_domain.model.PositionModel

data class AuthorModel(
    val id: String,
    val position: PositionModel
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Unlike the inline nested writes in the other models, position goes through
        // writeParcelable. That call records its class so readParcelable can locate its creator
        // using the given class loader, and the !! rejects a null position.
        parcel.writeParcelable(position, flags)
    }

    companion object CREATOR : Parcelable.Creator<AuthorModel> {

        override fun createFromParcel(parcel: Parcel): AuthorModel {
            return AuthorModel(
                parcel.readString()!!,
                parcel.readParcelable<PositionModel>(AuthorModel::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<AuthorModel?> = arrayOfNulls(size)
    }
}
