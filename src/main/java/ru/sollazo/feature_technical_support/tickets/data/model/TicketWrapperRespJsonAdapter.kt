/*
 * Reads and writes the response wrapper object, whose single key "case" holds the ticket, and
 * delegates that nested object to the adapter Moshi supplies for TicketWrapperResp.TicketResp.
 * Keys other than "case" are skipped. The result is built only after the object closes and the key
 * is known to have appeared.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketWrapperRespJsonAdapter(moshi: Moshi) : JsonAdapter<TicketWrapperResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("case")

    private val ticketRespAdapter: JsonAdapter<TicketWrapperResp.TicketResp> =
        moshi.adapter(TicketWrapperResp.TicketResp::class.java, emptySet(), "case")

    override fun fromJson(reader: JsonReader): TicketWrapperResp {
        var ticket: TicketWrapperResp.TicketResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null under "case" fails here with unexpectedNull, while a missing key
                    // fails below with missingProperty, so the two errors tell the cases apart.
                    ticket = ticketRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("case",
                        "case", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localTicket = ticket ?: throw Util.missingProperty("case", "case", reader)
        return TicketWrapperResp(localTicket)
    }

    override fun toJson(writer: JsonWriter, value_: TicketWrapperResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("case")
        // The nested fields and their order are written by the inner adapter.
        ticketRespAdapter.toJson(writer, value_.case)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("TicketWrapperResp")
            append(')')
        }
}
