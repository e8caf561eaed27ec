/*
 * Maps the user_id, user_full_name and type JSON fields to OmnideskUserResp and back. fromJson
 * reads keys in any order, lets a repeated key overwrite the earlier value and skips unknown keys.
 * It throws if user_id is absent or null; toJson requires a non-null value and writes all three
 * names.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class OmnideskUserRespJsonAdapter(moshi: Moshi) : JsonAdapter<OmnideskUserResp>() {
    /**
     * Position 0 is user_id, 1 is user_full_name and 2 is type; the when branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "user_full_name", "type")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "fullName")

    override fun fromJson(reader: JsonReader): OmnideskUserResp {
        var id: String? = null
        var fullName: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        // Example: {"user_id":null} fails here, while {} reaches the end of the
                        // object and fails at missingProperty instead.
                        throw Util.unexpectedNull("id", "user_id", reader)
                    }
                }

                1 -> {
                    fullName = stringAdapter.fromJson(reader)
                }

                2 -> {
                    type = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OmnideskUserResp(id ?: throw Util.missingProperty("id", "user_id", reader), fullName, type)
    }

    override fun toJson(writer: JsonWriter, value: OmnideskUserResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null fullName or type is written as a JSON null, which the writer drops unless its
        // serializeNulls setting is on.
        writer.beginObject()
        writer.name("user_id")
        idAdapter.toJson(writer, value.id)
        writer.name("user_full_name")
        stringAdapter.toJson(writer, value.fullName)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OmnideskUserResp)".toString()
    }
}
