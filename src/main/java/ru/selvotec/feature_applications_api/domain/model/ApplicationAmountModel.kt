/*
 * Parcelable amount with a title. Title goes first as a string, then the amount as a Serializable,
 * and CREATOR reads them in that same order.
 */
package ru.selvotec.feature_applications_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

data class ApplicationAmountModel(
    val amount: BigDecimal,
    val title: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplicationAmountModel> {
            override fun newArray(size: Int) = arrayOfNulls<ApplicationAmountModel>(size)

            override fun createFromParcel(parcel: Parcel): ApplicationAmountModel {
                val title = parcel.readString()
                val amount = parcel.readSerializable() as BigDecimal
                return ApplicationAmountModel(amount, title!!)
            }

        }
    }

    /**
     * Title hash times 31 plus amount hash; equals stays data-class generated, and BigDecimal
     * equality is scale-sensitive, so amounts 1.0 and 1.00 are unequal.
     */
    override fun hashCode(): Int = title.hashCode() * 31 + amount.hashCode()

    override fun toString(): String = "ApplicationAmountModel(title=$title, amount=$amount)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeSerializable(amount)
    }

}
