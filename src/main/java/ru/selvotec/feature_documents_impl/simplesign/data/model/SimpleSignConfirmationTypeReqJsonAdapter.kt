/*
 * Converts SimpleSignConfirmationTypeReq to and from a JSON object with the single key
 * notification_channel_type, whose value goes through a Moshi String adapter. fromJson keeps the
 * last value seen for that key and skips every other key. A null value fails as soon as it is
 * read, while an absent key fails after the object is closed. toJson writes only that one key.
 */
package ru.selvotec.feature_documents_impl.simplesign.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class SimpleSignConfirmationTypeReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimpleSignConfirmationTypeReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("notification_channel_type")

    private val confirmationTypeAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(), "confirmationType"
    )

    override fun toString(): String =
        StringBuilder(51)
            .append("GeneratedJsonAdapter(").append("SimpleSignConfirmationTypeReq").append(
                ')'
            ).toString()

    override fun fromJson(reader: JsonReader): SimpleSignConfirmationTypeReq {
        var confirmationType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Index 0 is the only match, because the options table holds a single name. The
                // Kotlin name confirmationType and the JSON name notification_channel_type are
                // both passed to the error so that either can be traced.
                0 -> confirmationType = this.confirmationTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "confirmationType", "notification_channel_type",
                        reader
                    )

                -1 -> {
                    // For {"notification_channel_type":"sms","id":3}, the id pair is skipped here
                    // and the result holds "sms".
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SimpleSignConfirmationTypeReq(
            confirmationType = confirmationType ?: throw Util.missingProperty(
                "confirmationType",
                "notification_channel_type", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SimpleSignConfirmationTypeReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notification_channel_type")
        this.confirmationTypeAdapter.toJson(writer, value.confirmationType)
        writer.endObject()
    }
}
