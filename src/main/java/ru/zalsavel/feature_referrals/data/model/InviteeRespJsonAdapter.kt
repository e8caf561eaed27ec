/*
 * Converts between InviteeResp and a JSON object with snake_case keys. fromJson collects each
 * recognised key into a local variable and skips unknown ones. Only after the closing brace does
 * it build the object, failing if a required string is missing. toJson writes all six keys in a
 * fixed order. Three adapters cover every field, each shared by the fields of the same type and
 * nullability.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class InviteeRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InviteeResp>() {

    /**
     * The position of each key here is what selectName returns, so the when branches 0 to 5 in
     * fromJson depend on this exact order.
     */
    private val options = JsonReader.Options.of(
        "name",
        "invitation_text",
        "expiration_text",
        "progress_percent",
        "status",
        "status_description"
    )

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "expirationText")
    /**
     * Uses the boxed Integer type so that a JSON null for progress_percent comes back as null
     * instead of failing.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "progressPercent")

    override fun fromJson(reader: JsonReader): InviteeResp {
        var name: String? = null
        var invitationText: String? = null
        var expirationText: String? = null
        var progressPercent: Int? = null
        var status: String? = null
        var statusDescription: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Required strings reject an explicit JSON null immediately. If a key appears
                // twice, the later value wins because each branch simply overwrites the variable.
                0 -> name = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                    "name", "name", reader
                )
                1 -> invitationText = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                    "invitationText", "invitation_text", reader
                )

                // Optional fields accept null, so an explicit null and a missing key both leave
                // the field null.
                2 -> expirationText = nullableStringAdapter.fromJson(reader)
                3 -> progressPercent = nullableIntAdapter.fromJson(reader)

                4 -> status = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                    "status", "status", reader
                )

                5 -> statusDescription = nullableStringAdapter.fromJson(reader)

            }
        }
        reader.endObject()

        // The required checks run in argument order, so when both name and status are missing the
        // error names name first.
        return InviteeResp(
            name = name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader),
            invitationText = invitationText
                ?: throw com.squareup.moshi.internal.Util.missingProperty("invitationText", "invitation_text", reader),
            expirationText = expirationText,
            progressPercent = progressPercent,
            status = status ?: throw com.squareup.moshi.internal.Util.missingProperty("status", "status", reader),
            statusDescription = statusDescription
        )
    }

    /**
     * Optional fields pass null through their adapters. Whether such keys appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: InviteeResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("invitation_text")
        stringAdapter.toJson(writer, value.invitationText)
        writer.name("expiration_text")
        nullableStringAdapter.toJson(writer, value.expirationText)
        writer.name("progress_percent")
        nullableIntAdapter.toJson(writer, value.progressPercent)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("status_description")
        nullableStringAdapter.toJson(writer, value.statusDescription)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(${InviteeResp::class.simpleName})"
}
