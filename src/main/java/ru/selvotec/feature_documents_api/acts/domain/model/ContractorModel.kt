/*
 * Carries a contractor's name, id and optional position and flattens them to a Parcel; the
 * constructor reads the string, the int and then the position in the order writeToParcel writes
 * them.
 */
package ru.selvotec.feature_documents_api.acts.domain.model

import android.os.Parcel
import android.os.Parcelable
import ru.selvotec.core_domain.model.PositionModel

data class ContractorModel(
    val fullName: String,
    val id: Int,
    val position: PositionModel?,
) : Parcelable {

    /**
     * fullName must not have been written as null; position comes back null when null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(ContractorModel::class.java.classLoader),
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fullName)
        dest.writeInt(id)
        dest.writeParcelable(position, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContractorModel> {
        override fun createFromParcel(parcel: Parcel): ContractorModel {
            return ContractorModel(parcel)
        }

        override fun newArray(size: Int): Array<ContractorModel?> {
            return arrayOfNulls(size)
        }
    }
}
