/*
 * Converts a single ticket from a response to and from a JSON object with six keys, split into
 * required and optional ones. case_id, created_at and status go through a non-null String adapter
 * and throw both on JSON null and when absent. case_number, subject and rating go through a
 * nullable adapter, so either a null or a missing key leaves null in the result. Unknown keys are
 * skipped, and toJson writes all six keys in the options order.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketWrapperResp_TicketRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<TicketWrapperResp.TicketResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("case_id", "case_number",
        "subject", "created_at", "status", "rating")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Both string adapters come from the same Moshi lookup. The difference is only in their Kotlin
     * types, which lets the nullable fields keep a null that the other branches would reject.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "number")

    override fun fromJson(reader: JsonReader): TicketWrapperResp.TicketResp {
        var id: String? = null
        var number: String? = null
        var subject: String? = null
        var createdAt: String? = null
        var status: String? = null
        var rating: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "case_id", reader)
                }
                1 -> {
                    // There is no unexpectedNull check here, so a JSON null for case_number is
                    // stored as null, the same as leaving the key out.
                    number = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    subject = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                }
                4 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                5 -> {
                    rating = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three required locals are checked, while number, subject and rating pass
        // straight into the constructor. For example,
        // {"case_id":"7","created_at":"x","status":"open"} gives a ticket with those three fields
        // null.
        val localId = id ?: throw Util.missingProperty("id", "case_id", reader)
        val localCreatedAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at",
            reader)
        val localStatus = status ?: throw Util.missingProperty("status", "status", reader)
        return TicketWrapperResp.TicketResp(
            localId,
            number,
            subject,
            localCreatedAt,
            localStatus,
            rating
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketWrapperResp.TicketResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("case_id")
        stringAdapter.toJson(writer,
            value_.id)
        writer.name("case_number")
        // A null number is passed to the nullable adapter rather than rejected, so writing a
        // ticket without a number does not throw.
        nullableStringAdapter.toJson(writer,
            value_.number)
        writer.name("subject")
        nullableStringAdapter.toJson(writer,
            value_.subject)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("rating")
        nullableStringAdapter.toJson(writer,
            value_.rating)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
            append("GeneratedJsonAdapter(").append("TicketWrapperResp.TicketResp")
            append(')')
        }
}
