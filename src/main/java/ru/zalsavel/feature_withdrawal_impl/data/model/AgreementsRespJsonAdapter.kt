/*
 * Converts AgreementsResp to and from a JSON object by hand. fromJson walks the object key by key,
 * matches each name against a fixed options table, and reads each value with one shared Boolean
 * adapter; it builds the result only after the object closes. Both fields are required and
 * non-null, so a JSON null throws as soon as it is read, and an absent key throws once the object
 * is finished. toJson writes the same two keys in a fixed order.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AgreementsRespJsonAdapter(moshi: Moshi) : JsonAdapter<AgreementsResp>() {
    override fun toString(): String = "GeneratedJsonAdapter(AgreementsResp)"
    private val options: JsonReader.Options = JsonReader.Options.of(
            "is_signed_agent_agreements",
            "is_signed_pdn_agreements")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSignedAgentAgreements")
    override fun fromJson(reader: JsonReader): AgreementsResp {
        var isSignedAgentAgreements: Boolean? = null
        var isSignedPdnAgreements: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options (0 or 1) or -1 for any other name; a
            // repeated key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> isSignedAgentAgreements = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSignedAgentAgreements", "is_signed_agent_agreements", reader)
                1 -> isSignedPdnAgreements = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSignedPdnAgreements", "is_signed_pdn_agreements", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AgreementsResp(
                isSignedAgentAgreements = isSignedAgentAgreements ?: throw Util.missingProperty("isSignedAgentAgreements", "is_signed_agent_agreements", reader),
                isSignedPdnAgreements = isSignedPdnAgreements ?: throw Util.missingProperty("isSignedPdnAgreements", "is_signed_pdn_agreements", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AgreementsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_signed_agent_agreements")
        booleanAdapter.toJson(writer, value.isSignedAgentAgreements)
        writer.name("is_signed_pdn_agreements")
        booleanAdapter.toJson(writer, value.isSignedPdnAgreements)
        writer.endObject()
    }
}
