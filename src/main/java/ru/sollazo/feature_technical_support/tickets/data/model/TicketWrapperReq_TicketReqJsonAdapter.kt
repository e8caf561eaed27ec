/*
 * Converts the ticket-creation fields to and from a flat JSON object with seven keys, all required
 * and non-null. fromJson reads keys in any order into nullable locals and skips keys it does not
 * know. It rejects JSON nulls as they are read. After the object closes it rejects any key that
 * never appeared, naming both the Kotlin property and the JSON key. toJson writes all seven keys
 * in the order of the options list. The six string fields share one String adapter, while
 * custom_fields uses its own adapter for a string-to-string map.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TicketWrapperReq_TicketReqJsonAdapter(moshi: Moshi) :
    JsonAdapter<TicketWrapperReq.TicketReq>() {

    /**
     * The position of each name in this list is the index selectName returns, so inserting or
     * reordering a name means renumbering the when branches to match. For example, "user_phone" is
     * index 3 and fills phone.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_email", "subject",
        "content", "user_phone", "user_company_name", "custom_fields", "channel")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userEmail")

    /**
     * Types.newParameterizedType builds Map<String, String> as a Java Type, so Moshi picks a map
     * adapter that reads both keys and values as strings. A nested object or array as a value
     * fails.
     */
    private val customFieldsAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "customFields")

    override fun fromJson(reader: JsonReader): TicketWrapperReq.TicketReq {
        var userEmail: String? = null
        var subject: String? = null
        var content: String? = null
        var phone: String? = null
        var companyName: String? = null
        // Every local starts as null, so null after the loop means the key was absent. The
        // non-null fields of TicketReq are set only after all checks pass.
        var customFields: Map<String, String>? = null
        var channel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    userEmail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userEmail", "user_email", reader
                    )
                }
                1 -> {
                    subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "subject", "subject", reader
                    )
                }
                2 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content", "content", reader
                    )
                }
                3 -> {
                    phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "phone", "user_phone", reader
                    )
                }
                4 -> {
                    companyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "companyName", "user_company_name", reader
                    )
                }
                // A JSON null under custom_fields is rejected just like the string fields, but an
                // empty object {} is accepted and gives an empty map.
                5 -> {
                    customFields = customFieldsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("customFields", "custom_fields", reader)
                }
                6 -> {
                    channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "channel", "channel", reader
                    )
                }
                -1 -> {
                    // selectName leaves an unrecognised key unread, so its name and then its value
                    // are skipped before the loop continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in constructor order, so when several keys are missing, only the first
        // one is reported, starting with user_email.
        val localUserEmail = userEmail ?: throw Util.missingProperty("userEmail", "user_email",
            reader)
        val localSubject = subject ?: throw Util.missingProperty("subject", "subject", reader)
        val localContent = content ?: throw Util.missingProperty("content", "content", reader)
        val localPhone = phone ?: throw Util.missingProperty("phone", "user_phone", reader)
        val localCompanyName = companyName ?: throw Util.missingProperty("companyName",
            "user_company_name", reader)
        val localCustomFields = customFields ?: throw Util.missingProperty("customFields",
            "custom_fields", reader)
        val localChannel = channel ?: throw Util.missingProperty("channel", "channel", reader)
        return TicketWrapperReq.TicketReq(
            localUserEmail,
            localSubject,
            localContent,
            localPhone,
            localCompanyName,
            localCustomFields,
            localChannel
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketWrapperReq.TicketReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_email")
        stringAdapter.toJson(writer, value_.userEmail)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("user_phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("user_company_name")
        stringAdapter.toJson(writer, value_.companyName)
        writer.name("custom_fields")
        customFieldsAdapter.toJson(writer, value_.customFields)
        writer.name("channel")
        stringAdapter.toJson(writer, value_.channel)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("TicketWrapperReq.TicketReq")
            append(')')
        }
}
