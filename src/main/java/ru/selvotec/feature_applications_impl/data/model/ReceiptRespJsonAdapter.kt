/*
 * Parses and writes ReceiptResp as a JSON object with three required string fields: key, url and
 * status. Reading scans the names and stores each value in a nullable local. It builds the object
 * only after the whole JSON object has been read, so fields may arrive in any order. Writing emits
 * the three fields in a fixed order through one shared String adapter.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

/**
 * ADAPTER
 */
class ReceiptRespJsonAdapter(moshi: Moshi) : JsonAdapter<ReceiptResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "url", "status")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(java.lang.String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): ReceiptResp? {
        reader.beginObject()
        var key: String? = null
        var url: String? = null
        var status: String? = null
        while (reader.hasNext()) {
            // Indexes follow the order in options: 0 is key, 1 is url and 2 is status, and -1
            // skips unknown members.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)

                1 ->
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)

                2 ->
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
            }
        }
        reader.endObject()
        // A field absent from the input fails here instead, so {"key":"a","url":"b"} throws a
        // missing-property error for status.
        return ReceiptResp(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReceiptResp?) {
        // Null values are rejected here, and only an adapter wrapped with nullSafe() can write
        // them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReceiptResp)"
}
