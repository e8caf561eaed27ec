/*
 * Reads and writes the {"message": {...}} object of TicketMessageWrapperResp, and passes the
 * nested object to the TicketMessageResp adapter obtained from Moshi. The inner adapter enforces
 * the message's own required fields. This one only demands that "message" be present and non-null,
 * and it skips extra keys at this level.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperResp.TicketMessageResp

class TicketMessageWrapperRespJsonAdapter(moshi: Moshi): JsonAdapter<TicketMessageWrapperResp>() {
    private var options: JsonReader.Options = JsonReader.Options.of("message")

    /**
     * This delegate is looked up once, at construction, so every fromJson and toJson call reuses
     * it.
     */
    private val ticketMessageRespAdapter: JsonAdapter<TicketMessageResp> =
        moshi.adapter<TicketMessageResp>(TicketMessageResp::class.java,
            emptySet(), "message")

    public override fun fromJson(reader: JsonReader): TicketMessageWrapperResp {
        var message: TicketMessageResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once and names the reader's path, such as $.message,
                // without waiting for the missing-property check.
                0 -> message = ticketMessageRespAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed first, so the reader is already past "}" even when the next step
        // throws because "message" is absent.
        reader.endObject()
        return TicketMessageWrapperResp(
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TicketMessageWrapperResp?) {
        // A null wrapper can't be written; to allow null, wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        ticketMessageRespAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    /**
     * 46 = 21 prefix characters + 24 for "TicketMessageWrapperResp" + 1.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TicketMessageWrapperResp").append(')')
    }
}
