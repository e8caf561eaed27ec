/*
 * Parses and writes the text-and-kind message object for BalanceResp.StatusesResp.MessageResp,
 * keeping both fields as plain strings. fromJson accepts keys in any order, skips unknown ones,
 * and fails if either field is missing or explicitly null. toJson writes text, then kind.
 */
package ru.zalsavel.feature_balances_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BalanceResp_StatusesResp_MessageRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceResp.StatusesResp.MessageResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("text", "kind")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")

    public override fun fromJson(reader: JsonReader): BalanceResp.StatusesResp.MessageResp {
        var text: String? = null
        var kind: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Both fields go through a single String adapter, and kind is not checked against
                // any fixed set of values at this stage.
                0 -> text = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("text", "text", reader)
                1 -> kind = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("kind", "kind", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"text":"Hi"} throws a missing-property error for kind here, after the
        // whole object has been consumed.
        return BalanceResp.StatusesResp.MessageResp(
                text = text ?: throw Util.missingProperty("text", "text", reader),
                kind = kind ?: throw Util.missingProperty("kind", "kind", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BalanceResp.StatusesResp.MessageResp?) {
        // A null value is refused here rather than written as JSON null, as the exception message
        // states.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(BalanceResp.StatusesResp.MessageResp)"
}
