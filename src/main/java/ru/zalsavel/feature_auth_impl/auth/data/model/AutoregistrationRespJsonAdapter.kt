/*
 * Maps a JSON object with an optional link key to AutoregistrationResp and back, using one
 * nullable String adapter from Moshi. Unlike the other adapters beside it, fromJson never requires
 * the key and never rejects a null.
 */
package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AutoregistrationRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutoregistrationResp>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("link")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    override fun fromJson(reader: JsonReader): AutoregistrationResp {
        reader.beginObject()

        var link: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // There is no null check here, so a JSON null or an absent key leaves link null,
                // and a repeated key keeps the last value.
                0 -> link = stringAdapter.fromJson(reader)
            }

        }

        reader.endObject()

        return AutoregistrationResp(link = link)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AutoregistrationResp?,
    ) {
        // toJson refuses a null object, and only the link inside the object may be null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AutoregistrationResp)"
}
