/*
 * Defines BankOptionModel, a value and title pair that Android can write to and rebuild from a
 * Parcel; the outer class has no members of its own and only groups it.
 */
package ru.selvotec.feature_requisites_api.domain.model

import android.os.Parcel
import android.os.Parcelable

class BanksDictionaryModel {

    data class BankOptionModel(
        val value: String,
        val title: String,
    ) : Parcelable {
        /**
         * Reads value, then title, in the same order writeToParcel writes them; the !! throws if
         * either string comes back null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(value)
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BankOptionModel> {
            override fun createFromParcel(parcel: Parcel): BankOptionModel {
                return BankOptionModel(parcel)
            }

            override fun newArray(size: Int): Array<BankOptionModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
