/*
 * Carries four BigDecimal withdrawal limits as a Parcelable with hand-written serialization.
 * writeToParcel stores each value with writeSerializable, and LimitsModelCreator, published as
 * CREATOR, reads them back as BigDecimal in the same order.
 */
package ru.selvotec.feature_withdrawal_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class LimitsModel(
    val maxDay: BigDecimal,
    val maxRequest: BigDecimal,
    val minBalance: BigDecimal,
    val minRequest: BigDecimal,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(maxDay)
        out.writeSerializable(maxRequest)
        out.writeSerializable(minBalance)
        out.writeSerializable(minRequest)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LimitsModel> = LimitsModelCreator()
    }

    class LimitsModelCreator : Parcelable.Creator<LimitsModel> {

        override fun createFromParcel(parcel: Parcel): LimitsModel {
            // Reads must follow the write order: maxDay, maxRequest, minBalance, minRequest.
            // Swapping two reads would silently exchange limits.
            return LimitsModel(
                maxDay = parcel.readSerializable() as BigDecimal,
                maxRequest = parcel.readSerializable() as BigDecimal,
                minBalance = parcel.readSerializable() as BigDecimal,
                minRequest = parcel.readSerializable() as BigDecimal,
            )
        }

        override fun newArray(size: Int): Array<LimitsModel?> = arrayOfNulls(size)
    }

}
