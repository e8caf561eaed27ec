package phonenumber

import android.content.Context
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import ru.zalsavel.component.phone_number_input.model.PhoneNumberCountry

/** Phone numbers in international form ("+<country code>..."), for the countries the sign-in takes. */
class PhoneNumberHelper(context: Context) {

    val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.createInstance(context)

    /** The country of a number by its country code, or null while the code is none of the countries'. */
    fun getCountry(phoneNumber: String): PhoneNumberCountry? {
        val countryCode = try {
            phoneNumberUtil.parse(phoneNumber, null).countryCode
        } catch (e: NumberParseException) {
            return null
        }
        val region = phoneNumberUtil.getRegionCodeForCountryCode(countryCode)
        return PhoneNumberCountry.entries.firstOrNull { it.regionCode == region }
    }

    /** What a number of the country starts with: "+" and its country code ("+" alone with no country). */
    fun getPhoneNumber(country: PhoneNumberCountry?): String =
        "+" + (country?.let { phoneNumberUtil.getCountryCodeForRegion(it.regionCode).toString() } ?: "")
}
