/*
 * Reads and writes the JSON object {"message": {...}} for TicketMessageWrapperReq, and hands the
 * inner object to the TicketMessageReq adapter that Moshi supplies. fromJson walks the object's
 * keys, keeps the value of the last "message" it sees and skips every other key. The wrapper is
 * built only after the closing brace has been read, and toJson writes the same single key.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperReq.TicketMessageReq

class TicketMessageWrapperReqJsonAdapter(moshi: Moshi): JsonAdapter<TicketMessageWrapperReq>() {
    /**
     * Index 0 here matches the 0 branch in fromJson, so any new key needs a branch with the same
     * index.
     */
    private var options: JsonReader.Options = JsonReader.Options.of("message")

    private val messageReqAdapter: JsonAdapter<TicketMessageReq> =
        moshi.adapter<TicketMessageReq>(TicketMessageReq::class.java,
            emptySet(), "message")

    public override fun fromJson(reader: JsonReader): TicketMessageWrapperReq {
        var message: TicketMessageReq? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under "message" fails here and the error names the key's path. A
                // missing key fails later, in the constructor call, once endObject has run.
                0 -> message = messageReqAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    // selectName does not consume a name it fails to match, so skipName must run
                    // before skipValue discards the value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TicketMessageWrapperReq(
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TicketMessageWrapperReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        messageReqAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    /**
     * The capacity 45 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 23 for the type name and 1 for ")".
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("TicketMessageWrapperReq").append(')')
    }
}
