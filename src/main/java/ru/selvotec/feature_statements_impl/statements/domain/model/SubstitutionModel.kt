/*
 * Describes one substitution as five strings and makes it Parcelable by writing them in a fixed
 * order. StatementModel writes and reads substitutions through these methods directly.
 */
package ru.selvotec.feature_statements_impl.statements.domain.model

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

data class SubstitutionModel(
    val code: String,
    val type: String,
    val description: String,
    val title: String,
    val value: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order code, type, description, title, value must match the reads in
        // createFromParcel.
        dest.writeString(code)
        dest.writeString(type)
        dest.writeString(description)
        dest.writeString(title)
        dest.writeString(value)
    }

    companion object CREATOR : Creator<SubstitutionModel> {
        /**
         * Every field is read with !!, so a null string at any of the five positions throws during
         * reconstruction.
         */
        override fun createFromParcel(parcel: Parcel): SubstitutionModel {
            return SubstitutionModel(
                code = parcel.readString()!!,
                type = parcel.readString()!!,
                description = parcel.readString()!!,
                title = parcel.readString()!!,
                value = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<SubstitutionModel?> {
            return arrayOfNulls(size)
        }
    }
}
