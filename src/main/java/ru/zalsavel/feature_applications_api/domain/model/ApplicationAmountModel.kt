/*
 * Pairs an amount with a title and makes it parcelable, with value equality, hashing and text
 * written out by hand rather than taken from a data class.
 */
package ru.zalsavel.feature_applications_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import da0.ParcelableCreator
import java.math.BigDecimal

class ApplicationAmountModel(
    val amount: BigDecimal,
    val title: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two models are equal only when the titles match and the BigDecimal amounts are equal.
     * BigDecimal.equals also compares scale, so amounts of 1.0 and 1.00 give unequal models.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ApplicationAmountModel) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (amount != other.amount) {
            return false
        }
        return true
    }

    /**
     * Uses title hash times 31 plus amount hash, so it stays consistent with the two fields that
     * equals compares.
     */
    override fun hashCode(): Int {
        val hashCode = title.hashCode() * 31
        return hashCode + amount.hashCode()
    }

    override fun toString(): String {
        return "ApplicationAmountModel(title=" + title + ", amount=" + amount + ")"
    }

    /**
     * Title is written before amount, the reverse of constructor order, so the reading side must
     * follow this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeSerializable(amount)
    }

    companion object {

        // Shared creator; the index picks the model type.
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationAmountModel> = ParcelableCreator(17)
    }
}
