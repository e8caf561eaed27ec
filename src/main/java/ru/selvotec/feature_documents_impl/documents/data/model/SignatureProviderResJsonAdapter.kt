/*
 * Reads and writes SignatureProviderRes objects with keys "value" and "title". fromJson has no
 * required field, so null or missing keys are accepted. For example, {} yields both fields null,
 * and unknown keys are skipped. toJson writes both keys in order through one shared nullable
 * String adapter.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SignatureProviderResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignatureProviderRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "title")

    /**
     * Serves both fields; it is nullable because either key may hold JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): SignatureProviderRes {
        var value: String? = null
        var title: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignatureProviderRes(
            value = value,
            title = title,
        )
    }

    /**
     * Inside this method, value is the whole object, so value.value is its value field.
     */
    override fun toJson(writer: JsonWriter, value: SignatureProviderRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignatureProviderRes)"
}
