/*
 * Converts CompetitionFinishedStageResp to and from JSON with the same three-key layout as the
 * awaiting-results adapter. data is handled by the CompetitionFinishedStageResp.DataResp adapter
 * looked up from Moshi, so the nullable message inside it is that adapter's concern, not this
 * one's. Unknown keys are skipped, and any missing or null top-level field fails the read.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class CompetitionFinishedStageRespJsonAdapter(moshi: Moshi) : JsonAdapter<CompetitionFinishedStageResp>() {
    /**
     * Indices returned by selectName: status 0, title 1, data 2; -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "title", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val dataRespAdapter: JsonAdapter<CompetitionFinishedStageResp.DataResp> = moshi.adapter(CompetitionFinishedStageResp.DataResp::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): CompetitionFinishedStageResp {
        reader.beginObject()
        var status: String? = null
        var title: String? = null
        var data_: CompetitionFinishedStageResp.DataResp? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
                // A null data object is rejected even though DataResp allows a null message.
                2 -> data_ = dataRespAdapter.fromJson(reader) ?: throw unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked after the loop in the order status, title, data; the first absent one is
        // reported.
        return CompetitionFinishedStageResp(
            status = status ?: throw missingProperty("status", "status", reader),
            title = title ?: throw missingProperty("title", "title", reader),
            data = data_ ?: throw missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CompetitionFinishedStageResp?) {
        // A null value throws instead of producing JSON null.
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
     * 50 is the exact result length: 21 + 28 + 1.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("CompetitionFinishedStageResp").append(')')
    }
}
