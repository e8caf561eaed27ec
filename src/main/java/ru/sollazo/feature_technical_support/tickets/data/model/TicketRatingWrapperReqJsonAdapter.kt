/*
 * Reads and writes TicketRatingWrapperReq as a one-key object {"rate": {...}}; the inner value is
 * handled by the TicketRatingReq adapter that Moshi supplies. fromJson keeps the last "rate" it
 * sees and ignores other keys. The wrapper is built only after endObject, so a missing "rate" is
 * reported once the whole object has been read.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.sollazo.feature_technical_support.tickets.data.model.TicketRatingWrapperReq.TicketRatingReq

class TicketRatingWrapperReqJsonAdapter(moshi: Moshi): JsonAdapter<TicketRatingWrapperReq>() {
    private var options: JsonReader.Options = JsonReader.Options.of("rate")

    private val ticketRatingReqAdapter: JsonAdapter<TicketRatingReq> =
        moshi.adapter<TicketRatingReq>(TicketRatingReq::class.java,
        emptySet(), "rate")

    public override fun fromJson(reader: JsonReader): TicketRatingWrapperReq {
        var rate: TicketRatingReq? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "rate" throws here, so a wrapper is never built without a
                // rating.
                0 -> rate = ticketRatingReqAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("rate", "rate", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TicketRatingWrapperReq(
            rate = rate ?: throw Util.missingProperty("rate", "rate", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TicketRatingWrapperReq?) {
        // Only a non-null wrapper can be written; a caller that needs null output must apply
        // nullSafe() to this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rate")
        ticketRatingReqAdapter.toJson(writer, value_.rate)
        writer.endObject()
    }

    /**
     * 44 = 21 prefix characters + 22 for "TicketRatingWrapperReq" + 1.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("TicketRatingWrapperReq").append(')')
    }
}
