/*
 * Converts AbilityResp, a status flag paired with a message, to and from JSON using Moshi. Its
 * Boolean and MessageResp adapters are created once from the Moshi instance. fromJson hands the
 * nested message object to the MessageResp adapter, and toJson writes it back the same way. Both
 * fields are required when reading.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_requisites_impl.data.model.RequisitesWrapperResp.AbilityResp
import ru.selvotec.feature_requisites_impl.data.model.RequisitesWrapperResp.AbilityResp.MessageResp

/**
 * A [JsonAdapter] for [AbilityResp].
 */
public class RequisitesWrapperResp_AbilityRespJsonAdapter(moshi: Moshi) :
        JsonAdapter<AbilityResp>() {
    /**
     * Index 0 maps to status and 1 to message in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "message")

    private val statusAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "status")

    private val messageAdapter: JsonAdapter<MessageResp> = moshi.adapter(MessageResp::class.java,
            emptySet(), "message")

    /**
     * 55 is the exact length: 21 prefix characters, 33 for the dotted name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("RequisitesWrapperResp.AbilityResp").append(')')
        }

    override fun fromJson(reader: JsonReader): AbilityResp {
        var status: Boolean? = null
        var message: MessageResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for status throws rather than defaulting to false.
                0 -> status = statusAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("status", "status", reader)
                1 -> message = messageAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and missingProperty reports it here.
        return AbilityResp(
            status ?: throw Util.missingProperty("status", "status", reader),
            message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AbilityResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
