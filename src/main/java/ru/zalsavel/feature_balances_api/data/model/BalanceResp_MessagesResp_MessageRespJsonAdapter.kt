/*
 * Reads and writes a two-field JSON object of strings, title and description, for
 * BalanceResp.MessagesResp.MessageResp. fromJson walks the object's keys once, matches each
 * against the options table and hands each value to a shared String adapter. It builds the message
 * only after endObject, so both fields are known by then. toJson writes the same two keys in a
 * fixed order.
 */
package ru.zalsavel.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BalanceResp_MessagesResp_MessageRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceResp.MessagesResp.MessageResp>() {
    /**
     * The key order here fixes the indexes that selectName returns: 0 is title and 1 is
     * description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    public override fun fromJson(reader: JsonReader): BalanceResp.MessagesResp.MessageResp {
        var title: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys yield -1 and are skipped together with their values, so extra fields
            // never fail parsing; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title",
                                "title", reader)
                1 -> description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description",
                                "description", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws a missing-property error
        // instead of building a partial message.
        return BalanceResp.MessagesResp.MessageResp(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description ?: throw Util.missingProperty("description", "description", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BalanceResp.MessagesResp.MessageResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(BalanceResp.MessagesResp.MessageResp)"
}
