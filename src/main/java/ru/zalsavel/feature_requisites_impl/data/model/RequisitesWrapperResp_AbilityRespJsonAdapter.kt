/*
 * Maps a JSON object with status and message keys to RequisitesWrapperResp.AbilityResp and back.
 * Both keys are required: a JSON null throws as soon as it is read, and a missing key throws after
 * the object closes. Unknown keys are skipped, and toJson writes status first and then message.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class RequisitesWrapperResp_AbilityRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RequisitesWrapperResp.AbilityResp>() {

    /**
     * Index 0 is status and index 1 is message, which matches the when branches below.
     */
    private val options = JsonReader.Options.of("status", "message")

    /**
     * The primitive Boolean class is requested here because status is non-null.
     * UpdateRequisiteReqJsonAdapter uses the boxed type for its nullable flag instead.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "status")
    private val messageAdapter =
        moshi.adapter<RequisitesWrapperResp.AbilityResp.MessageResp>(RequisitesWrapperResp.AbilityResp.MessageResp::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): RequisitesWrapperResp.AbilityResp {
        var status: Boolean? = null
        var message: RequisitesWrapperResp.AbilityResp.MessageResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null status throws rather than falling back to false.
                0 -> status = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                1 -> message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // These checks run after endObject, so a missing key is reported with the reader already
        // past the whole object.
        return RequisitesWrapperResp.AbilityResp(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequisitesWrapperResp.AbilityResp?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        booleanAdapter.toJson(writer, value_.status)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    /**
     * 55 is the 21-character prefix, plus the 33-character nested class name, plus 1.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("RequisitesWrapperResp.AbilityResp").append(')')
    }
}
