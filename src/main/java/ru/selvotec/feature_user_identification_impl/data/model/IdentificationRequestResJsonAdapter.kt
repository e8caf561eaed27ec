/*
 * Converts IdentificationRequestRes to and from JSON with twelve keys, two of them required.
 * fromJson starts every property as a null local and fills whichever keys arrive, in any order. It
 * skips unknown keys, and after endObject it enforces only id and status. The ten nullable fields
 * stay null when they are absent or explicitly null. toJson writes all twelve keys in declaration
 * order. Nested country values go through the CountryRes adapter that Moshi supplies.
 */
package ru.selvotec.feature_user_identification_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

public class IdentificationRequestResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdentificationRequestRes>() {
    /**
     * The position in this list is the index selectName returns, so index 5 is the country key,
     * and the when branches depend on this order matching.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "passport_number",
            "passport_department_code", "passport_issued_at_formatted", "country", "first_name", "last_name",
            "middle_name", "birthdate_formatted", "gender", "reject_reason")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

    /**
     * Used only for status, so a JSON null there fails instead of being accepted.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "status")

    /**
     * Typed as nullable and shared by all nine optional string fields, so a JSON null simply
     * leaves the field null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "passportNumber")

    /**
     * Delegates the nested country object: a JSON null yields a null passportIssuedCountry, while
     * a missing code or title inside it fails the whole read.
     */
    private val nullableCountryResAdapter: JsonAdapter<CountryRes?> =
            moshi.adapter<CountryRes?>(CountryRes::class.java, emptySet(), "passportIssuedCountry")

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("IdentificationRequestRes").append(')')
        }

    override fun fromJson(reader: JsonReader): IdentificationRequestRes {
        var id: Long? = null
        var status: String? = null
        var passportNumber: String? = null
        var passportDepartmentCode: String? = null
        var passportIssuedAtFormatted: String? = null
        var passportIssuedCountry: CountryRes? = null
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var birthdateFormatted: String? = null
        var gender: String? = null
        var rejectReason: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // id and status reject a JSON null on the spot with unexpectedNull, and a key
                // given twice keeps its last value.
                0 -> id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
                // Optional fields accept null directly, and a later duplicate key, even one set to
                // null, overwrites an earlier value.
                2 -> passportNumber = nullableStringAdapter.fromJson(reader)
                3 -> passportDepartmentCode = nullableStringAdapter.fromJson(reader)
                4 -> passportIssuedAtFormatted = nullableStringAdapter.fromJson(reader)
                5 -> passportIssuedCountry = nullableCountryResAdapter.fromJson(reader)
                6 -> firstName = nullableStringAdapter.fromJson(reader)
                7 -> lastName = nullableStringAdapter.fromJson(reader)
                8 -> middleName = nullableStringAdapter.fromJson(reader)
                9 -> birthdateFormatted = nullableStringAdapter.fromJson(reader)
                10 -> gender = nullableStringAdapter.fromJson(reader)
                11 -> rejectReason = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the value of an unrecognised key, including nested objects or arrays,
                    // so extra keys do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"status":"x"} with no id reaches here with id still null, so missingProperty
        // for id is thrown before status is checked.
        return IdentificationRequestRes(
            id = id ?: throw missingProperty("id", "id", reader),
            status = status ?: throw missingProperty("status", "status", reader),
            passportNumber = passportNumber,
            passportDepartmentCode = passportDepartmentCode,
            passportIssuedAtFormatted = passportIssuedAtFormatted,
            passportIssuedCountry = passportIssuedCountry,
            firstName = firstName,
            lastName = lastName,
            middleName = middleName,
            birthdateFormatted = birthdateFormatted,
            gender = gender,
            rejectReason = rejectReason,
        )
    }

    override fun toJson(writer: JsonWriter, value: IdentificationRequestRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, and whether those nulls appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("passport_number")
        nullableStringAdapter.toJson(writer, value.passportNumber)
        writer.name("passport_department_code")
        nullableStringAdapter.toJson(writer, value.passportDepartmentCode)
        writer.name("passport_issued_at_formatted")
        nullableStringAdapter.toJson(writer, value.passportIssuedAtFormatted)
        writer.name("country")
        // Country is written through the nested adapter, producing an object with code and title,
        // or a null value.
        nullableCountryResAdapter.toJson(writer, value.passportIssuedCountry)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("middle_name")
        nullableStringAdapter.toJson(writer, value.middleName)
        writer.name("birthdate_formatted")
        nullableStringAdapter.toJson(writer, value.birthdateFormatted)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value.gender)
        writer.name("reject_reason")
        nullableStringAdapter.toJson(writer, value.rejectReason)
        writer.endObject()
    }
}
