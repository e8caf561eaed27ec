/*
 * Converts TicketMessageReq to and from a flat JSON object with the keys "user_id" and "content",
 * and reads and writes both through one String adapter. Neither key is required: an absent key
 * leaves its property null, and unknown keys are skipped. toJson always writes both names in that
 * order.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TicketMessageWrapperReq_TicketMessageReqJsonAdapter(moshi: Moshi): JsonAdapter<TicketMessageWrapperReq.TicketMessageReq>() {
    /**
     * selectName returns 0 for "user_id", 1 for "content" and -1 for any other key, which matches
     * the when branches below.
     */
    private var options: JsonReader.Options = JsonReader.Options.of("user_id", "content")

    /**
     * The last argument only names the property in error messages if lookup fails; this one
     * adapter is reused for content as well.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "userId")

    public override fun fromJson(reader: JsonReader): TicketMessageWrapperReq.TicketMessageReq {
        var userId: String? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                1 -> content = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins, because each branch overwrites its local
        // variable.
        return TicketMessageWrapperReq.TicketMessageReq(
            userId = userId,
            content = content
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TicketMessageWrapperReq.TicketMessageReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    /**
     * 62 = 21 for the prefix, 40 for "TicketMessageWrapperReq.TicketMessageReq" and 1 for the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("TicketMessageWrapperReq.TicketMessageReq").append(')')
    }
}
