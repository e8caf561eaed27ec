/*
 * Maps StatementReq.SubstitutionRes to and from a JSON object with two required strings,
 * placeholder_code and value. fromJson fills locals in whatever key order arrives and builds the
 * object after the JSON object closes, while toJson writes the keys in a fixed order. One string
 * adapter handles both fields.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class StatementReq_SubstitutionResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementReq.SubstitutionRes>() {

    /**
     * The position of each key here is the branch number in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "placeholder_code",
        "value"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "placeholderCode")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StatementReq.SubstitutionRes {
        var placeholderCode: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either key throws right away, with the reader's path in the
                // error.
                0 -> placeholderCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("placeholderCode", "placeholder_code", reader)

                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "value__",
                    "value",
                    reader
                )

                -1 -> {
                    // Keys other than the two listed are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required, so {"placeholder_code":"x"} alone fails with missingProperty for
        // the value field.
        return StatementReq.SubstitutionRes(
            placeholderCode ?: throw Util.missingProperty(
                "placeholderCode",
                "placeholder_code",
                reader
            ),
            value_ ?: throw Util.missingProperty("value__", "value", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: StatementReq.SubstitutionRes?) {
        // A null value throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException( "value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        writer.name("placeholder_code")
        stringAdapter.toJson(writer, value_.placeholderCode)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "StatementReq.SubstitutionRes" + ")"
    }
}
