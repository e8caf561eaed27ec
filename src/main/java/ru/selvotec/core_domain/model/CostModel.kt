/*
 * Pairs an amount with a currency as a Parcelable. The BigDecimal is stored through serialization.
 * The currency is written inline by its own writeToParcel and read back with
 * CurrencyModel.CREATOR. Both sides rely on the order value then currency.
 */
package ru.selvotec.core_domain.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class CostModel(
    val value: BigDecimal,
    val currency: CurrencyModel,
) : Parcelable {

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR = object : Parcelable.Creator<CostModel> {
            // The cast throws if the next parcel entry is not a BigDecimal.
            override fun createFromParcel(source: Parcel) = CostModel(
                value = source.readSerializable() as BigDecimal,
                currency = CurrencyModel.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<CostModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeSerializable(value)
            currency.writeToParcel(dest, flags)
        }
    }
}
