/*
 * Home-screen balance data passed between components as a Parcelable: nullable amount, three
 * permission flags with matching error messages, a description and nested statuses. writeToParcel
 * flattens fields in a fixed order, and the shared DataModelCreator is used for reading.
 */
package ru.zalsavel.feature_home.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import parcel.DataModelCreator
import ru.zalsavel.feature_balances_api.domain.model.BalanceStatusesModel

data class BalanceDataModel(
    val balance: BigDecimal?,
    val depositAllowed: Boolean,
    val withdrawAllowed: Boolean,
    val transferAllowed: Boolean,
    val depositErrorMessage: String?,
    val withdrawErrorMessage: String?,
    val transferErrorMessage: String?,
    val description: String?,
    val statuses: BalanceStatusesModel?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order is the only layout contract, so any reader must take fields back in exactly
     * this sequence; reordering or adding a field here breaks it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // BigDecimal goes through Java serialization; a null balance is written as null.
            writeSerializable(balance)
            // Booleans are stored as ints, 1 for true and 0 for false.
            writeInt(if (depositAllowed) 1 else 0)
            writeInt(if (withdrawAllowed) 1 else 0)
            writeInt(if (transferAllowed) 1 else 0)
            writeString(depositErrorMessage)
            writeString(withdrawErrorMessage)
            writeString(transferErrorMessage)
            writeString(description)
            writeParcelable(statuses, flags)
        }
    }

    companion object {
        // Shared creator; the index selects this model type
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<BalanceDataModel> =
            DataModelCreator(9) as Parcelable.Creator<BalanceDataModel>
    }
}
