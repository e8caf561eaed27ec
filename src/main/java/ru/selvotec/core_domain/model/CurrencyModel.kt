/*
 * Holds a currency code and its display symbol as a Parcelable. The strings are written and read
 * in the order code then symbol. CostModel embeds this layout inline inside its own parcel, so
 * changing the order affects both classes.
 */
package ru.selvotec.core_domain.model

import android.os.Parcel
import android.os.Parcelable

data class CurrencyModel(
    val code: String,
    val symbol: String,
) : Parcelable {

    companion object {
        @JvmField
        @Suppress("UNUSED")
        val CREATOR = object : Parcelable.Creator<CurrencyModel> {
            // If either string read back is null, the !! assertion throws.
            override fun createFromParcel(source: Parcel) = CurrencyModel(
                code = source.readString()!!,
                symbol = source.readString()!!
            )

            override fun newArray(size: Int): Array<CurrencyModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(code)
            writeString(symbol)
        }
    }
}
