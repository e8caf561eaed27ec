/*
 * Lists the phone-number countries on offer, pairing a two-letter region code with a string
 * resource for the title and a drawable for the flag. The enum is Parcelable so a selected country
 * can be passed through a Bundle. Writing stores only the constant's name, and CREATOR resolves
 * that name with valueOf, so renaming a constant breaks reading parcels written under the old
 * name.
 */
package ru.zalsavel.component.phone_number_input.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import cards.baranka.R

enum class PhoneNumberCountry(
    val regionCode: String,
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
) : Parcelable {
    AZERBAIJAN("AZ", R.string.phone_number_country_title_az, R.drawable.ic_country_flag_az),
    ARMENIA("AM", R.string.phone_number_country_title_am, R.drawable.ic_country_flag_am),
    BELARUS("BY", R.string.phone_number_country_title_by, R.drawable.ic_country_flag_by),
    KAZAKHSTAN("KZ", R.string.phone_number_country_title_kz, R.drawable.ic_country_flag_kz),
    KYRGYZSTAN("KG", R.string.phone_number_country_title_kg, R.drawable.ic_country_flag_kg),
    MOLDOVA("MD", R.string.phone_number_country_title_md, R.drawable.ic_country_flag_md),
    RUSSIA("RU", R.string.phone_number_country_title_ru, R.drawable.ic_country_flag_ru),
    TAJIKISTAN("TJ", R.string.phone_number_country_title_tj, R.drawable.ic_country_flag_tj),
    UZBEKISTAN("UZ", R.string.phone_number_country_title_uz, R.drawable.ic_country_flag_uz),
    ;

    /**
     * Returns 0 because the parcel holds a plain string and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        // Restores the constant from the name written by writeToParcel
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneNumberCountry> = object : Parcelable.Creator<PhoneNumberCountry> {
            // A null string fails the !! check, and a name matching no constant makes valueOf
            // throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel): PhoneNumberCountry = valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<PhoneNumberCountry?> = arrayOfNulls(size)
        }
    }
}
