/*
 * Lists the requisite kinds, each with a numeric id and a text slug, and makes them Parcelable by
 * constant name; ids are not in declaration order, so ordinal and id differ.
 */
package ru.selvotec.feature_requisites_api.domain.model

import android.os.Parcel
import android.os.Parcelable

enum class RequisiteType(val id: Int, val slug: String) : Parcelable {
    BANK_ACCOUNT(1, "bank_account"),
    BANK_ACCOUNT_SALARY(7, "salary_account"),
    QIWI(5, "qiwi_wallet"),
    BANK_CARD_BY_PHONE(10, "bank_card_by_phone"),
    BANK_CARD(8, "bank_card"),
    BANK_CARD_KASSA_24(11, "kassa24_bank_card"),
    UNKNOWN(-1000, "unknown");

    /**
     * Only the constant name is stored, and createFromParcel maps it back with valueOf, which
     * throws IllegalArgumentException when the name matches no constant.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RequisiteType> {
        override fun createFromParcel(parcel: Parcel): RequisiteType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RequisiteType?> {
            return arrayOfNulls(size)
        }
    }
}
