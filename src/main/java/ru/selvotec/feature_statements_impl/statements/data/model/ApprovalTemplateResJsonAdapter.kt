/*
 * Converts ApprovalTemplateRes to and from JSON through Moshi. fromJson walks the object once,
 * matches each key against a fixed options table and hands the value to a typed delegate adapter,
 * then builds the data class after the loop. toJson writes all four keys in a fixed order. The
 * delegates are fetched from the Moshi instance once, in the constructor, and reused on every
 * call.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApprovalTemplateResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApprovalTemplateRes>() {
    /**
     * The position of each name here is the branch number it gets in fromJson, so reordering these
     * names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "id", "order", "title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Int::class.java is the primitive int, so this delegate does not accept JSON null; that is
     * why a null order is caught right after the call.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "order")

    /**
     * Capacity 41 is the exact text length: 21 for the prefix with its bracket, 19 for the class
     * name and 1 for the closing bracket.
     */
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("ApprovalTemplateRes").append(')') }

    /**
     * A required key that is present but null fails at once through unexpectedNull, while one that
     * never appears fails after the loop through missingProperty. If a key repeats, the last value
     * wins. Keys that match no entry are ignored.
     */
    override fun fromJson(reader: JsonReader): ApprovalTemplateRes {
        var description: String? = null
        var id: String? = null
        var order: Int? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> description = nullableStringAdapter.fromJson(reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                2 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the key is not in options, so both the name and its whole value,
                    // however deeply nested, are skipped to keep the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ApprovalTemplateRes(
            description = description,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            order = order ?: throw Util.missingProperty("order", "order", reader),
            title = title,
        )
    }

    /**
     * Every key is written on each call, and the nullable fields go through the nullable string
     * delegate.
     */
    override fun toJson(writer: JsonWriter, value_: ApprovalTemplateRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("order")
        intAdapter.toJson(writer, value_.order)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
