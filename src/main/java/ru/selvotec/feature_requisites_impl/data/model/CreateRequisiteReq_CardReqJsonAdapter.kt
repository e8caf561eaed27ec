/*
 * Converts CreateRequisiteReq.CardReq to and from a JSON object that holds a single required uuid
 * string, and ignores any other keys.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateRequisiteReq_CardReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateRequisiteReq.CardReq>() {
    /**
     * With a single option, selectName returns 0 for uuid and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    /**
     * uuid must be both present and non-null: an explicit null fails inside the loop with
     * unexpectedNull, and an absent key fails after endObject with missingProperty; if uuid
     * repeats, the last value is kept.
     */
    override fun fromJson(reader: JsonReader): CreateRequisiteReq.CardReq {
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uuid = stringAdapter.fromJson(reader)
                    if (uuid == null) {
                        throw Util.unexpectedNull("uuid", "uuid", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (uuid == null) {
            throw Util.missingProperty("uuid", "uuid", reader)
        }
        return CreateRequisiteReq.CardReq(uuid)
    }

    /**
     * Throws on a null CardReq instead of writing JSON null; wrap the adapter with nullSafe()
     * where a null card must be written.
     */
    override fun toJson(writer: JsonWriter, value: CreateRequisiteReq.CardReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }

    /**
     * The capacity of 48 only sets the builder's initial size.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CreateRequisiteReq.CardReq").append(')')
    }
}
