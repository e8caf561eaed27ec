/*
 * Converts ProfileResp.LegalFormResp to and from JSON objects with Moshi. fromJson reads each key
 * of the object once. It matches the key against options by index and hands the value to one of
 * the field adapters, which are built from the shared Moshi instance when the adapter is
 * constructed. toJson writes the three keys back in a fixed order. id and is_self_employed must be
 * present and non-null, while title may be missing or null.
 */
package ru.zalsavel.feature_profile_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfileResp_LegalFormRespJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileResp.LegalFormResp>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is id, 1 is title and 2 is
     * is_self_employed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "title", "is_self_employed")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(),
        "id")

    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val isSelfEmployedAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isSelfEmployed")

    override fun fromJson(reader: JsonReader): ProfileResp.LegalFormResp {
        var id: Long? = null
        var title: String? = null
        var isSelfEmployed: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, so unknown keys are skipped
            // instead of failing the parse; a repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                // A JSON null for id throws at once, while a missing id key is only detected after
                // endObject.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                    "id", reader)
                1 -> title = titleAdapter.fromJson(reader)
                2 -> isSelfEmployed = isSelfEmployedAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isSelfEmployed",
                        "is_self_employed",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after the whole JSON object has been consumed; for example
        // {"id":3,"is_self_employed":false} yields title = null.
        return ProfileResp.LegalFormResp(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title,
            isSelfEmployed = isSelfEmployed
                ?: throw Util.missingProperty("isSelfEmployed",
                    "is_self_employed",
                    reader)
        )
    }

    /**
     * All three keys are always written, so what a null title turns into depends on the writer's
     * null settings rather than on this method.
     */
    override fun toJson(writer: JsonWriter, value: ProfileResp.LegalFormResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("is_self_employed")
        isSelfEmployedAdapter.toJson(writer, value.isSelfEmployed)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProfileResp.LegalFormResp)"
}
