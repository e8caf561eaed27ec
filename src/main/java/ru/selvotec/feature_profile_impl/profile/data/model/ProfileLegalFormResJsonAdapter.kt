/*
 * Moshi adapter for ProfileLegalFormRes. It walks the JSON object once, matches id, title and
 * is_self_employed against a shared options table and skips other keys. id and is_self_employed
 * must be present and non-null. title may be null or absent, and in either case it stays null.
 * toJson writes the fields in the order id, title, is_self_employed.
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
internal class ProfileLegalFormResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProfileLegalFormRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "is_self_employed")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "id")
    /**
     * Typed as String? because title is optional, so its result is stored without a null check.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isSelfEmployed")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): ProfileLegalFormRes {
        var id: Long? = null
        var title: String? = null
        var isSelfEmployed: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // No null check here: a JSON null for title leaves it null, the same as leaving
                // the key out.
                1 -> title = stringAdapter.fromJson(reader)
                // The Boolean adapter reads a JSON boolean token, so a quoted string such as
                // "true" does not pass as the flag.
                2 -> isSelfEmployed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelfEmployed",
                "is_self_employed", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":5,"is_self_employed":false} builds id 5, title null and isSelfEmployed
        // false.
        return ProfileLegalFormRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title,
            isSelfEmployed = isSelfEmployed ?: throw Util.missingProperty("isSelfEmployed", "is_self_employed", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ProfileLegalFormRes?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("is_self_employed")
        booleanAdapter.toJson(writer, value.isSelfEmployed)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProfileLegalFormRes)"
}
