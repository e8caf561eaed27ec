/*
 * Maps a CreateRequisiteReq.CardReq to and from a JSON object with one string key, uuid. Reading
 * walks every key and skips unknown ones. It throws a Moshi data error if uuid is null or never
 * appears. Writing emits the single key and refuses a null value.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** Generated JSON adapter for [CreateRequisiteReq.CardReq]. */
internal class CreateRequisiteReq_CardReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateRequisiteReq.CardReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uuid")

    private val uuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    override fun toString(): String = "GeneratedJsonAdapter(CreateRequisiteReq.CardReq)"

    override fun fromJson(reader: JsonReader): CreateRequisiteReq.CardReq {
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated uuid key overwrites the earlier value.
                0 -> uuid = uuidAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed and returns -1, so both the
                    // name and its value must be skipped before the loop can read the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CreateRequisiteReq.CardReq(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateRequisiteReq.CardReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        uuidAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
