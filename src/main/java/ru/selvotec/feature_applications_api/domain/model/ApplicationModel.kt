/*
 * Parcelable application record, written field by field and read back in the same sequence by
 * CREATOR. Enums go across as their names, the date and amount as Serializable values, and the
 * overlay flag as an int. Each nullable nested or enum field is preceded by an int marker, 0 for
 * absent and 1 for present, while the nullable error string relies on writeString accepting null.
 * Receipt and account models are written inline into the same parcel, so reading them calls their
 * CREATOR directly.
 */
package ru.selvotec.feature_applications_api.domain.model

import ru.zalsavel.feature_applications_api.domain.model.ThemeType

import ru.zalsavel.feature_applications_api.domain.model.ApplicationOperationType

import ru.zalsavel.feature_applications_api.domain.model.ApplicationErrorReason

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.time.LocalDateTime

data class ApplicationModel(
    val id: Long,
    val title: String,
    val operationType: ApplicationOperationType,
    val themeType: ThemeType,
    val date: LocalDateTime,
    val icon: String,
    val overlayIcon: Boolean,
    val description: String,
    val error: String?,
    val errorReason: ApplicationErrorReason?,
    val receipt: ReceiptModel?,
    val amount: BigDecimal,
    val fromAccount: AccountModel?,
    val toAccount: AccountModel?
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ApplicationModel> {
            override fun newArray(size: Int) = arrayOfNulls<ApplicationModel>(size)

            // Kotlin evaluates constructor arguments left to right, so this argument order is also
            // the read order and must match writeToParcel exactly; valueOf throws
            // IllegalArgumentException on an unknown enum name.
            override fun createFromParcel(parcel: android.os.Parcel) =
                ApplicationModel(
                    parcel.readLong(),
                    parcel.readString()!!,
                    ApplicationOperationType.valueOf(parcel.readString()!!),
                    ThemeType.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as LocalDateTime,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() != 0) ApplicationErrorReason.valueOf(parcel.readString()!!)
                    else null,
                    if (parcel.readInt() != 0) ReceiptModel.CREATOR.createFromParcel(parcel) else null,
                    parcel.readSerializable() as BigDecimal,
                    if (parcel.readInt() != 0) AccountModel.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) AccountModel.CREATOR.createFromParcel(parcel) else null,
                )
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        // Names rather than ordinals are written, so reading depends on the constant names, not
        // their declaration order.
        out.writeString(operationType.name)
        out.writeString(themeType.name)
        out.writeSerializable(date)
        out.writeString(icon)
        out.writeInt(if (overlayIcon) 1 else 0)
        out.writeString(description)
        // No presence marker here, since writeString stores null and readString returns it.
        out.writeString(error)

        // Absent reason writes just 0; a present reason writes 1 then its name, two slots in all.
        if (errorReason == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeString(errorReason.name)
        }

        if (receipt == null) out.writeInt(0)
        else {
            out.writeInt(1)
            // Nested models are written inline, without class information, which is why the reader
            // calls ReceiptModel.CREATOR instead of readParcelable.
            receipt.writeToParcel(out, flags)
        }

        // The amount sits between the receipt and the accounts, matching its slot in the reader.
        out.writeSerializable(amount)
        if (fromAccount == null) out.writeInt(0)
        else {
            out.writeInt(1)
            fromAccount.writeToParcel(out, flags)
        }

        // Same marker scheme as fromAccount; both accounts share one format, so swapping these two
        // blocks would swap the accounts on read.
        if (toAccount == null) out.writeInt(0)
        else {
            out.writeInt(1)
            toAccount.writeToParcel(out, flags)
        }
    }
}
