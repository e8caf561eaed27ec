/*
 * Converts StatementRejectionReq to and from JSON through Moshi, mapping its single non-null
 * comment field. fromJson loops over the object's keys, keeps comment and skips every other key,
 * and rejects the object if comment is null or absent. toJson writes exactly one key.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StatementRejectionReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatementRejectionReq>() {
    /**
     * comment is the only name, so selectName returns 0 for it and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "comment")

    /**
     * Capacity 43 is the exact text length: 21 for the prefix, 21 for the class name and 1 for the
     * closing bracket.
     */
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(").append("StatementRejectionReq").append(')') }

    /**
     * For example, {"comment": null} throws unexpectedNull inside the loop, while {} gets through
     * the loop and throws missingProperty when the object is built.
     */
    override fun fromJson(reader: JsonReader): StatementRejectionReq {
        var comment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> comment = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("comment", "comment", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatementRejectionReq(
            comment = comment ?: throw Util.missingProperty("comment", "comment", reader),
        )
    }

    /**
     * Whatever the string holds, an empty one included, it is written as is.
     */
    override fun toJson(writer: JsonWriter, value_: StatementRejectionReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment")
        stringAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }
}
