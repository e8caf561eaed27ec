/*
 * Reads and writes ApiErrorFieldResp with Moshi. The field name goes through the String adapter
 * and the messages through a List<String> adapter. Keys may arrive in any order, and unknown keys
 * are skipped. A null or missing "field" or "messages" throws, and so does a null value passed to
 * toJson.
 */
package ru.zalsavel.core.data.api.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

internal class ApiErrorFieldRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorFieldResp>() {
    val options: JsonReader.Options = JsonReader.Options.of("field", "messages")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "field")

    /**
     * The parameterized type is needed because List::class.java on its own would lose the String
     * element type.
     */
    val listAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "messages")

    override fun fromJson(reader: JsonReader): ApiErrorFieldResp {
        var field_: String? = null
        var messages: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a key outside options. Skipping its name and value keeps the reader aligned
            // with the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> field_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("field_", "field", reader)
                1 -> messages = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messages", "messages", reader)
            }
        }
        reader.endObject()
        // For example, {"field":"x"} with no "messages" gets through the loop and then fails here
        // on messages.
        return ApiErrorFieldResp(
            field = field_ ?: throw Util.missingProperty("field_", "field", reader),
            messages = messages ?: throw Util.missingProperty("messages", "messages", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiErrorFieldResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("field")
        stringAdapter.toJson(writer, value_.field)
        writer.name("messages")
        listAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiErrorFieldResp").append(')')
    }
}
