/*
 * Lists the three acquiring outcomes, each with a lowercase string value, and lets them travel in
 * a Parcel. It writes and reads back the constant's name.
 */
package ru.zalsavel.feature_acquiring_api.presentation.model

import android.os.Parcel
import android.os.Parcelable

enum class AcquiringResultModel(val value: String) : Parcelable {
    SUCCESS("success"),
    FAILED("failed"),
    CANCELLED("cancelled"),
    ;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // It writes the constant's name, not value, because createFromParcel restores the constant
        // with valueOf, which matches names.
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AcquiringResultModel> = object : Parcelable.Creator<AcquiringResultModel> {
            override fun createFromParcel(parcel: Parcel): AcquiringResultModel {
                // A null string fails the !! check, and an unknown name makes valueOf throw
                // IllegalArgumentException.
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AcquiringResultModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
