/*
 * Moshi adapter that reads and writes AnnulReceiptReasonReq's single reason_code field. fromJson
 * matches field names against prebuilt options and skips unknown fields, and it fails if
 * reason_code is null or missing. toJson refuses a null value.
 */
package ru.zalsavel.features.main.tabs.more.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnnulReceiptReasonReqJsonAdapter(moshi: Moshi) : JsonAdapter<AnnulReceiptReasonReq>() {

    private val options = JsonReader.Options.of("reason_code")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "reasonCode"
    )

    override fun fromJson(reader: JsonReader): AnnulReceiptReasonReq {
        reader.beginObject()

        var reasonCode: String? = null

        while (reader.hasNext()) {
            // selectName gives 0 for reason_code and -1 for any other name, since the options hold
            // one entry.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws JsonDataException here, naming both the
                    // property and its JSON key.
                    reasonCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reasonCode",
                        "reason_code",
                        reader
                    )
                }

                -1 -> {
                    // Unknown name. Skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An object without reason_code, such as an empty object, ends here with a
        // missing-property JsonDataException.
        return AnnulReceiptReasonReq(
            reasonCode = reasonCode ?: throw Util.missingProperty(
                "reasonCode",
                "reason_code",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: AnnulReceiptReasonReq?) {
        if (value == null) {
            // Null requests must go through a nullSafe wrapper of this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("reason_code")
        stringAdapter.toJson(writer, value.reasonCode)

        writer.endObject()
    }

    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(AnnulReceiptReasonReq)") }
}
