/*
 * Reads and writes the outer request object, whose only key is "case", and hands the nested value
 * to the adapter Moshi supplies for TicketWrapperReq.TicketReq. That inner adapter is looked up
 * once in the constructor and reused on every call. An absent "case" key or a JSON null under it
 * throws, and unknown keys are skipped.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketWrapperReqJsonAdapter(moshi: Moshi) : JsonAdapter<TicketWrapperReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("case")

    private val ticketReqAdapter: JsonAdapter<TicketWrapperReq.TicketReq> =
        moshi.adapter(TicketWrapperReq.TicketReq::class.java, emptySet(), "case")

    override fun fromJson(reader: JsonReader): TicketWrapperReq {
        var ticket: TicketWrapperReq.TicketReq? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The inner adapter reads the whole nested object. If it returns null because
                    // the value was JSON null, unexpectedNull throws and reports the reader's
                    // path.
                    ticket = ticketReqAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "case", "case", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localTicket = ticket ?: throw Util.missingProperty("case", "case", reader)
        return TicketWrapperReq(localTicket)
    }

    override fun toJson(writer: JsonWriter, value_: TicketWrapperReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("case")
        // The nested object's keys and their order come from the inner adapter, so this method
        // only frames them under "case".
        ticketReqAdapter.toJson(writer, value_.case)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("TicketWrapperReq")
            append(')')
        }
}
