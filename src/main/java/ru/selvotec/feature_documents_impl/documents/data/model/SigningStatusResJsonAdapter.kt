/*
 * Maps SigningStatusRes to and from a JSON object with the keys value and title. fromJson reads
 * keys in any order and skips unknown ones. It requires value, failing on an explicit null during
 * the loop and on an absent key once the object ends, while title may be null or missing. toJson
 * writes value and then title, passing a null title to its delegate.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SigningStatusResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SigningStatusRes>() {
    /**
     * selectName returns 0 for value, 1 for title and -1 for anything else, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

    private val valueAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "value")

    private val titleAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SigningStatusRes {
        var value: String? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                }

                1 -> {
                    title = titleAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return SigningStatusRes(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            title = title,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SigningStatusRes?,
    ) {
        // The signature accepts a nullable value, but a null throws here; callers that may pass
        // null need the nullSafe wrapper the message names.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SigningStatusRes)"
}
