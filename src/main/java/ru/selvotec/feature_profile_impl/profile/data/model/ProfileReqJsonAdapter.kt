/*
 * Moshi adapter that converts ProfileReq to and from a JSON object with seven keys. fromJson keeps
 * one nullable local per field and fills them as selectName matches keys in any order, skipping
 * unknown keys. Only then does it build ProfileReq. Each of the six required fields is checked
 * twice: for an explicit null inside the loop and for absence after it. inn is the only field that
 * may be null or missing. toJson writes the keys in declaration order.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION", "ktlint:standard:max-line-length", "ktlint:standard:property-naming",
    "RedundantVisibilityModifier"
)
public class ProfileReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileReq>() {
    /**
     * Positions here set the branch numbers below, first_name at 0 through inn at 6, so reordering
     * this list means renumbering the when.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("first_name", "last_name", "middle_name", "phone", "email", "id", "inn")
    /**
     * One non-null String adapter covers all five required text fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstName")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    /**
     * A separate nullable String adapter for inn lets its null result pass through unchecked.
     */
    private val innAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "inn")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): ProfileReq {
        var firstName: String? = null
        var lastName: String? = null
        var middleName: String? = null
        var phone: String? = null
        var email: String? = null
        var id: Long? = null
        var inn: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "first_name", reader)
                1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "last_name", reader)
                2 -> middleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("middleName", "middle_name", reader)
                3 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                4 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                5 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                6 -> inn = innAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key is skipped together with its whole value, even a nested
                    // object or array, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with all six required keys and no inn gives inn = null, while
        // dropping email throws missingProperty for email.
        return ProfileReq(
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            middleName = middleName ?: throw Util.missingProperty("middleName", "middle_name", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            inn = inn,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ProfileReq?,
    ) {
        // Throws for a null argument rather than writing a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("first_name")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("middle_name")
        stringAdapter.toJson(writer, value.middleName)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("inn")
        innAdapter.toJson(writer, value.inn)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProfileReq)"
}
