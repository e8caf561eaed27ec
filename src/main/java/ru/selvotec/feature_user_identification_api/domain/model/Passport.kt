/*
 * Holds the fields read from a passport, all optional, and copies them into and out of a Parcel
 * one field at a time in declaration order.
 */
package ru.selvotec.feature_user_identification_api.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Passport(
    val number: String?,
    val dateOfIssue: String?,
    val departamentCode: String?,
    val country: String?,
    val ownerFullname: String?,
    val dateOfBirth: String?,
    val gender: Gender?,
): Parcelable {

    override fun toString(): String {
        return "Passport(number=$number, dateOfIssue=$dateOfIssue, departamentCode=$departamentCode, country=$country, ownerFullname=$ownerFullname, dateOfBirth=$dateOfBirth, gender=$gender)"
    }

    override fun describeContents(): Int = 0

    /**
     * createFromParcel reads in exactly this order, so adding or moving a field means changing
     * both sides together, or every later field shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(number)
        parcel.writeString(dateOfIssue)
        parcel.writeString(departamentCode)
        parcel.writeString(country)
        parcel.writeString(ownerFullname)
        parcel.writeString(dateOfBirth)
        // A presence flag precedes the gender name.
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(gender.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<Passport> {
        /**
         * Gender is rebuilt from its constant name with valueOf, so the reader needs the same enum
         * constants as the writer, or valueOf throws IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel) = Passport(
            number = parcel.readString(),
            dateOfIssue = parcel.readString(),
            departamentCode = parcel.readString(),
            country = parcel.readString(),
            ownerFullname = parcel.readString(),
            dateOfBirth = parcel.readString(),
            gender = if (parcel.readInt() == 0) null else Gender.valueOf(parcel.readString()!!),
        )
        override fun newArray(size: Int) = arrayOfNulls<Passport>(size)
    }

}
