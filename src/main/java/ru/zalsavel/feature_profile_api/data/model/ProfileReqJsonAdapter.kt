/*
 * Reads and writes ProfileReq as a JSON object through Moshi. fromJson matches each key to an
 * index in options and parses it with one of three adapters that Moshi supplies. It then checks
 * that every required field was seen. toJson writes the fields back in a fixed order. The options
 * list, the when branches and the toJson key order must stay in step when a field is added or
 * renamed.
 */
package ru.zalsavel.feature_profile_api.data.model

import go.MessageFormatter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class ProfileReqJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileReq>() {
    /**
     * Index order matters: selectName returns 0 for first_name up to 6 for inn, and the when
     * branches in fromJson use these numbers.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "first_name", "last_name", "middle_name",
            "phone", "email", "id", "inn"
        )

    /**
     * A single non-null String adapter serves all five required text fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "firstName"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet<Annotation>(), "id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "inn"
    )

    override fun toString(): String =
        MessageFormatter.buildString(32, "GeneratedJsonAdapter(ProfileReq)", "toString(...)")

    /**
     * Locals start as null so that, after the loop, a required field still null is known to be
     * absent. With duplicate keys, the last value wins.
     */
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
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required key throws here. For example, "first_name":
                // null fails at once, before the object ends.
                0 -> firstName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("firstName", "first_name", reader)

                1 -> lastName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastName", "last_name", reader)

                2 -> middleName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("middleName", "middle_name", reader)

                3 -> phone = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("phone", "phone", reader)

                4 -> email = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("email", "email", reader)

                5 -> id = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                // inn accepts both null and absence, and either leaves it null.
                6 -> inn = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // A required key that never appeared throws missingProperty. For example, an object
        // without "phone" parses fully and then fails here.
        return ProfileReq(
            firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
            lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
            middleName = middleName ?: throw Util.missingProperty("middleName", "middle_name", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            inn = inn
        )
    }

    /**
     * A null value throws; callers needing null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ProfileReq?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("middle_name")
        stringAdapter.toJson(writer, value_.middleName)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("id")
        // The "inn" key is passed to this helper, and the next line writes the inn value with no
        // name call of its own.
        MessageFormatter.writeLongThenName(value_.id, longAdapter, writer, "inn")
        nullableStringAdapter.toJson(writer, value_.inn)
        writer.endObject()
    }
}
