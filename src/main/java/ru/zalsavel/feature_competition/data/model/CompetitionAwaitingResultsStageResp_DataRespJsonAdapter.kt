/*
 * Reads and writes the DataResp nested in CompetitionAwaitingResultsStageResp. message goes
 * through a String adapter, and tickets through a List<String> adapter built with
 * Types.newParameterizedType. Both fields are required and non-null, unknown keys are skipped, and
 * output writes message then tickets.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class CompetitionAwaitingResultsStageResp_DataRespJsonAdapter(moshi: Moshi) : JsonAdapter<CompetitionAwaitingResultsStageResp.DataResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message", "tickets")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")
    /**
     * The parameterized type makes Moshi look up a list adapter whose elements are String.
     */
    private val ticketsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "tickets")

    override fun fromJson(reader: JsonReader): CompetitionAwaitingResultsStageResp.DataResp {
        reader.beginObject()
        var message: String? = null
        var tickets: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("message", "message", reader)
                // A null tickets value throws, but an empty array gives an empty list and is
                // accepted.
                1 -> tickets = ticketsAdapter.fromJson(reader)
                    ?: throw unexpectedNull("tickets", "tickets", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"message":"x"} gets through the loop and fails here with missingProperty
        // for tickets.
        return CompetitionAwaitingResultsStageResp.DataResp(
            message = message ?: throw missingProperty("message", "message", reader),
            tickets = tickets ?: throw missingProperty("tickets", "tickets", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompetitionAwaitingResultsStageResp.DataResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("tickets")
        ticketsAdapter.toJson(writer, value_.tickets)
        writer.endObject()
    }

    /**
     * 66 is the exact result length: 21 + 44 characters of
     * "CompetitionAwaitingResultsStageResp.DataResp" + 1.
     */
    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("CompetitionAwaitingResultsStageResp.DataResp").append(')')
    }
}
