/*
 * Rebuilds a RequisiteInfoModel from a parcel: bank name, account, tin and name as strings, then
 * the default flag as an int, where any non-zero value means true. Only index 21 is accepted; any
 * other index throws IllegalArgumentException when reading.
 */
package v7

import android.os.Parcel
import android.os.Parcelable
import ru.zalsavel.feature_requisites_impl.domain.model.RequisiteInfoModel

/** Parcelable.Creator of [RequisiteInfoModel] ([index] 21); reads the fields in the order writeToParcel writes them. */
class RequisiteInfoModelCreator(private val index: Int) : Parcelable.Creator<RequisiteInfoModel> {

    override fun createFromParcel(source: Parcel): RequisiteInfoModel {
        require(index == 21) { "Unknown model index $index" }
        return RequisiteInfoModel(
            bankName = source.readString()!!,
            bankAccount = source.readString()!!,
            tin = source.readString()!!,
            name = source.readString()!!,
            isDefault = source.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<RequisiteInfoModel?> = arrayOfNulls(size)
}
