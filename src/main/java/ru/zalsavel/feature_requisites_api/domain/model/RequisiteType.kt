/*
 * Lists the kinds of payment requisite, each with a numeric id and a text slug. Values travel
 * between components as Parcelables that carry only the constant's name.
 */
package ru.zalsavel.feature_requisites_api.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class RequisiteType(
    val id: Int,
    val slug: String
) : Parcelable {
    BANK_ACCOUNT(1, "bank_account"),
    BANK_ACCOUNT_SALARY(7, "salary_account"),
    QIWI(5, "qiwi_wallet"),
    BANK_CARD_BY_PHONE(10, "bank_card_by_phone"),
    BANK_CARD(8, "bank_card"),
    BANK_CARD_KASSA_24(11, "kassa24_bank_card"),
    /**
     * UNKNOWN uses an id far below every real type's id.
     */
    UNKNOWN(-1000, "unknown");

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the constant name is written, so the id and slug are not part of the parcel, and
        // renaming a constant changes what gets written.
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequisiteType> = object : Parcelable.Creator<RequisiteType> {
            // A null string fails on !!, and a name with no matching constant makes valueOf throw
            // IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): RequisiteType = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<RequisiteType?> = arrayOfNulls(size)
        }
    }
}
