/*
 * Describes a source of funds for withdrawal, with a name, a BigDecimal balance and an optional
 * balance id. It parcels itself by hand, so its creator must read the fields in the order
 * writeToParcel writes them.
 */
package ru.selvotec.feature_withdrawal_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class WithdrawalSourceModel(
    val name: String,
    val balance: BigDecimal,
    val balanceId: Long?,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeSerializable(balance)
        // Presence flag for the nullable id, followed by the value when present
        if (balanceId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(balanceId)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<WithdrawalSourceModel> = WithdrawalSourceModelCreator()
    }

    class WithdrawalSourceModelCreator : Parcelable.Creator<WithdrawalSourceModel> {

        override fun createFromParcel(parcel: Parcel): WithdrawalSourceModel {
            return WithdrawalSourceModel(
                name = parcel.readString()!!,
                balance = parcel.readSerializable() as BigDecimal,
                balanceId = if (parcel.readInt() == 0) null else parcel.readLong(),
            )
        }

        override fun newArray(size: Int): Array<WithdrawalSourceModel?> = arrayOfNulls(size)
    }

}
