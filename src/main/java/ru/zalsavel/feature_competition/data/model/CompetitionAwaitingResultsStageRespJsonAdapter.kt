/*
 * Converts CompetitionAwaitingResultsStageResp to and from JSON. String fields go through one
 * String adapter, and the nested object goes through a DataResp adapter taken from the same Moshi
 * instance. Reading accepts keys in any order, skips unknown ones and fails when status, title or
 * data is null or absent; writing emits the three keys in a fixed order.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class CompetitionAwaitingResultsStageRespJsonAdapter(moshi: Moshi) : JsonAdapter<CompetitionAwaitingResultsStageResp>() {
    /**
     * selectName returns the index here: status 0, title 1, data 2, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "title", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val dataRespAdapter: JsonAdapter<CompetitionAwaitingResultsStageResp.DataResp> = moshi.adapter(CompetitionAwaitingResultsStageResp.DataResp::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): CompetitionAwaitingResultsStageResp {
        reader.beginObject()
        var status: String? = null
        var title: String? = null
        var data_: CompetitionAwaitingResultsStageResp.DataResp? = null
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
                2 -> data_ = dataRespAdapter.fromJson(reader) ?: throw unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked after the whole object is read, in the order status, title, data, so
        // the first absent one of these is reported.
        return CompetitionAwaitingResultsStageResp(
            status = status ?: throw missingProperty("status", "status", reader),
            title = title ?: throw missingProperty("title", "title", reader),
            data = data_ ?: throw missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompetitionAwaitingResultsStageResp?) {
        // A null value is rejected with NullPointerException rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("data")
        dataRespAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * The capacity 57 equals the result's length: 21 characters of prefix, 35 of the class name, 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("CompetitionAwaitingResultsStageResp").append(')')
    }
}
