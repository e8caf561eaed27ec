/*
 * Holds one balance for list display, with amounts as BigDecimal. Each of the three allowed flags
 * is paired with an optional message for when the operation is refused. It supports list diffing
 * by id and by full equality. It parcels itself field by field, so createFromParcel must read in
 * exactly the order writeToParcel writes.
 */
package ru.selvotec.feature_balances_api.domain.model

import android.os.Parcel
import android.os.Parcelable
import diff.DiffItem
import java.math.BigDecimal

data class BalanceModel(
    val id: Long,
    val title: String,
    val description: String,
    val balance: BigDecimal,
    val img: String,
    val frozenBalance: BigDecimal?,
    val isDepositAllowed: Boolean,
    val isWithdrawalAllowed: Boolean,
    val isTransferAllowed: Boolean,
    val depositNotAllowedMessage: MessageModel?,
    val withdrawNotAllowedMessage: MessageModel?,
    val transferNotAllowedMessage: MessageModel?,
): Parcelable, DiffItem {

  /**
   * Identity is the id alone, so an item whose amounts or flags changed still counts as the same
   * row.
   */
  override fun areItemsTheSame(other: DiffItem): Boolean {
    return other is BalanceModel && other.id == id
  }

  /**
   * Uses data-class equality over all twelve properties. BigDecimal equality counts scale, so
   * balances of 1.0 and 1.00 make the contents differ.
   */
  override fun areContentsTheSame(newItem: DiffItem): Boolean = this == newItem

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeLong(id)
    out.writeString(title)
    out.writeString(description)
    // BigDecimal goes through Java serialization. A null frozenBalance reads back as null through
    // the nullable cast.
    out.writeSerializable(balance)
    out.writeString(img)
    out.writeSerializable(frozenBalance)
    // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
    out.writeInt(if (isDepositAllowed) 1 else 0)
    out.writeInt(if (isWithdrawalAllowed) 1 else 0)
    out.writeInt(if (isTransferAllowed) 1 else 0)
    // Each optional message is prefixed with a presence marker: 0 means null, and 1 means
    // MessageModel's two strings follow.
    if (depositNotAllowedMessage == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      depositNotAllowedMessage.writeToParcel(out, flags)
    }
    if (withdrawNotAllowedMessage == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      withdrawNotAllowedMessage.writeToParcel(out, flags)
    }
    if (transferNotAllowedMessage == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      transferNotAllowedMessage.writeToParcel(out, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<BalanceModel> {
    override fun createFromParcel(parcel: Parcel): BalanceModel {
      // The !! assertions rely on title, description and img having been written from non-null
      // properties. A parcel written in another order would fail here or produce misaligned
      // values.
      return BalanceModel(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as BigDecimal,
        parcel.readString()!!,
        parcel.readSerializable() as BigDecimal?,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else MessageModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MessageModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MessageModel.CREATOR.createFromParcel(parcel),
      )
    }

    override fun newArray(size: Int): Array<BalanceModel?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * The title and description attached to a disallowed operation in BalanceModel. They are
   * parceled as two strings in this order.
   */
  data class MessageModel(
    val title: String,
    val description: String,
  ): Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeString(title)
      out.writeString(description)
    }

    override fun describeContents(): Int {
      return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageModel> {
      override fun createFromParcel(parcel: Parcel): MessageModel {
        return MessageModel(
          parcel.readString()!!,
          parcel.readString()!!,
        )
      }

      override fun newArray(size: Int): Array<MessageModel?> {
        return arrayOfNulls(size)
      }
    }

  }
}
