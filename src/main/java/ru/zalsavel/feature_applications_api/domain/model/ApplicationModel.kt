/*
 * Holds a full application record with its type, theme, timestamp, icon, amount, optional error
 * details, receipt and source and target accounts, and writes it to a Parcel field by field. The
 * nested receipt and accounts are written inline through their own writeToParcel rather than as
 * separate parcelables. The reading side must therefore rebuild them in the same sequence.
 */
package ru.zalsavel.feature_applications_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import da0.ParcelableCreator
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

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is fixed and must match the reader. Enums go out as their names, so renaming a
     * constant changes parcelled data while reordering constants does not. Date and amount go
     * through Java serialization.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(operationType.name)
        out.writeString(themeType.name)
        out.writeSerializable(date)
        out.writeString(icon)
        out.writeInt(if (overlayIcon) 1 else 0)
        out.writeString(description)
        out.writeString(error)
        // Optional parts are preceded by a presence int, 1 or 0. A null errorReason writes only 0,
        // and the next field follows at once. The error text instead relies on writeString
        // accepting null.
        if (errorReason == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(errorReason.name)
        }
        if (receipt == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            receipt.writeToParcel(out, flags)
        }
        out.writeSerializable(amount)
        if (fromAccount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fromAccount.writeToParcel(out, flags)
        }
        if (toAccount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            toAccount.writeToParcel(out, flags)
        }
    }

    companion object {

        // Shared creator; the index picks the model type.
        @JvmField
        val CREATOR: Parcelable.Creator<ApplicationModel> = ParcelableCreator(18)
    }
}
