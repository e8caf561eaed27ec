/*
 * Maps AnnulReceiptReasonReq to and from a JSON object whose single key, "reason_code", feeds the
 * Kotlin property reasonCode through Moshi's String adapter. Unknown keys are skipped. A missing
 * key and a JSON null both raise an exception instead of producing an object.
 */
package ru.selvotec.features.main.tabs.more.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AnnulReceiptReasonReqJsonAdapter(
    moshi: Moshi
): JsonAdapter<AnnulReceiptReasonReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("reason_code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "reasonCode")

    public override fun fromJson(reader: JsonReader): AnnulReceiptReasonReq {
        var reasonCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "reason_code" and -1 for anything else. If the key is
            // repeated, each read overwrites the local, so the last value wins.
            when (reader.selectName(options)) {
                0 -> reasonCode = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("reasonCode", "reason_code", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AnnulReceiptReasonReq(
            reasonCode = reasonCode ?: throw Util.missingProperty("reasonCode", "reason_code",
                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AnnulReceiptReasonReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // For any non-null value the output is always the one-key object {"reason_code": ...}.
        writer.beginObject()
        writer.name("reason_code")
        stringAdapter.toJson(writer, value_.reasonCode)
        writer.endObject()
    }

    /**
     * 43 = 21 for the prefix + 21 for the class name + 1 for the closing parenthesis, the exact
     * output length.
     */
    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AnnulReceiptReasonReq").append(')')
        }
}
