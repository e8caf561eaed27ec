/*
 * Converts ContractorKeyRes to and from a JSON object with a numeric id and a string key, both
 * required. fromJson collects each field into a nullable local, lets a repeated key overwrite the
 * earlier one and skips unknown names. It throws if either field was null or never seen. toJson
 * writes id, then key.
 */
package ru.selvotec.feature_documents_impl.documents.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ContractorKeyResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContractorKeyRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "key")

    /**
     * Primitive long adapter; the local id is a boxed Long? only so that an absent id can be told
     * apart from a real value.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "key")

    public override fun fromJson(reader: JsonReader): ContractorKeyRes {
        var id: Long? = null
        var key: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is checked before key, so an object missing both fields reports id.
        return ContractorKeyRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            key = key ?: throw Util.missingProperty("key", "key", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: ContractorKeyRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    /**
     * Capacity 38 matches the text: 21 characters of prefix, 16 of the class name and one closing
     * parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ContractorKeyRes").append(')') }
}
