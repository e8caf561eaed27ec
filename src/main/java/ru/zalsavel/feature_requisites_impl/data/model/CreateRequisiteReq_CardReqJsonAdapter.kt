package ru.zalsavel.feature_requisites_impl.data.model

import jd.JsonAdapter
import jd.JsonReader
import jd.JsonWriter
import jd.Moshi
import ld.Util

/** Generated JSON adapter for [CreateRequisiteReq.CardReq]. */
internal class CreateRequisiteReq_CardReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateRequisiteReq.CardReq>() {
    /**
     * Index 0 in fromJson is the position of "uuid" in this list; adding names means keeping the
     * when branches in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid")

    private val uuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    override fun toString(): String = "GeneratedJsonAdapter(CreateRequisiteReq.CardReq)"

    override fun fromJson(reader: JsonReader): CreateRequisiteReq.CardReq {
        var uuid: String? = null
        reader.c()
        while (reader.m()) {
            when (reader.G(options)) {
                0 -> uuid = uuidAdapter.fromJson(reader)
                        ?: throw Util.m("uuid", "uuid", reader)
                -1 -> {
                    reader.K()
                    reader.L()
                }
            }
        }
        reader.h()
        // uuid is required. A JSON null throws inside the loop and an absent key throws here; a
        // repeated key keeps the last value.
        return CreateRequisiteReq.CardReq(
            uuid = uuid ?: throw Util.g("uuid", "uuid", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateRequisiteReq.CardReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.p("uuid")
        uuidAdapter.toJson(writer, value.uuid)
        writer.k()
    }
}
