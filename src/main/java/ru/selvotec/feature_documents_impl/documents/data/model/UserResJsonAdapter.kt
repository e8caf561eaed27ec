/*
 * Reads and writes UserRes as a JSON object with the keys id, full_name, short_name and phone.
 * Since every property is nullable, fromJson performs no required-field checks: missing keys and
 * explicit nulls both leave the property null, and unknown keys are skipped. toJson writes the
 * four keys in a fixed order.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserRes>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "full_name", "short_name", "phone")

    /**
     * Uses the boxed Long type so that the delegate can represent a missing or null id as null
     * rather than a primitive.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * One nullable string delegate serves full_name, short_name and phone, even though it was
     * looked up under the fullName name.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "fullName")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): UserRes {
        var id: Long? = null
        var fullName: String? = null
        var shortName: String? = null
        var phone: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                }

                1 -> {
                    fullName = stringAdapter.fromJson(reader)
                }

                2 -> {
                    shortName = stringAdapter.fromJson(reader)
                }

                3 -> {
                    phone = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, the input {"phone":"1"} yields a UserRes whose id, fullName and shortName
        // are null and whose phone is "1".
        return UserRes(
            id = id,
            fullName = fullName,
            shortName = shortName,
            phone = phone,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserRes?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("full_name")
        stringAdapter.toJson(writer, value.fullName)
        writer.name("short_name")
        stringAdapter.toJson(writer, value.shortName)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(UserRes)"
}
