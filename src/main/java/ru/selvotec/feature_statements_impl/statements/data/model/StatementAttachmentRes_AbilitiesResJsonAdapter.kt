/*
 * Converts the nested AbilitiesRes object to and from JSON, reading and writing a single key,
 * can_delete, into canDelete. Any other keys in the object are skipped, and an absent or null
 * can_delete leaves canDelete null, so no input object is rejected for its contents.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StatementAttachmentRes_AbilitiesResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatementAttachmentRes.AbilitiesRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("can_delete")

    /**
     * The boxed Boolean is requested through javaObjectType, so JSON null decodes to null instead
     * of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "canDelete")

    /**
     * Capacity 57 is the exact text length: 21 for the prefix, 35 for the qualified class name and
     * 1 for the closing bracket.
     */
    override fun toString(): String = buildString(57) { append("GeneratedJsonAdapter(").append("StatementAttachmentRes.AbilitiesRes").append(')') }

    override fun fromJson(reader: JsonReader): StatementAttachmentRes.AbilitiesRes {
        var canDelete: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If can_delete repeats, the last value read is the one kept.
                0 -> canDelete = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Skipping both the name and the value keeps the reader aligned for the next
                    // hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatementAttachmentRes.AbilitiesRes(
            canDelete = canDelete,
        )
    }

    override fun toJson(writer: JsonWriter, value_: StatementAttachmentRes.AbilitiesRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("can_delete")
        nullableBooleanAdapter.toJson(writer, value_.canDelete)
        writer.endObject()
    }
}
