/*
 * Converts AbilitiesRes to and from a JSON object by hand. Keys are matched through a prebuilt
 * options table, and each value goes through one shared Boolean adapter. On read, unknown keys are
 * skipped and missing keys stay null. On write, both keys are emitted every time.
 */
package ru.selvotec.core_data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AbilitiesResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AbilitiesRes>() {
    /**
     * The positions here must match the when branches in fromJson: 0 is self_employed_offer and 1
     * is can_delete.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "self_employed_offer", "can_delete"
    )

    /**
     * One boxed Boolean adapter serves both fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "showSelfEmploymentOffer"
    )

    override fun fromJson(reader: JsonReader): AbilitiesRes {
        reader.beginObject()
        var showSelfEmploymentOffer: Boolean? = null
        var canDelete: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> showSelfEmploymentOffer = booleanAdapter.fromJson(reader)
                1 -> canDelete = booleanAdapter.fromJson(reader)
                -1 -> {
                    // For an unmatched key, the name and its value are both dropped, so the reader
                    // lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AbilitiesRes(
            showSelfEmploymentOffer = showSelfEmploymentOffer,
            canDelete = canDelete
        )
    }

    /**
     * A null value is rejected here; a nullSafe wrapper is needed to write null.
     */
    override fun toJson(writer: JsonWriter, value_: AbilitiesRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self_employed_offer")
        booleanAdapter.toJson(writer, value_.showSelfEmploymentOffer)
        writer.name("can_delete")
        booleanAdapter.toJson(writer, value_.canDelete)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(AbilitiesRes)"
    }
}
