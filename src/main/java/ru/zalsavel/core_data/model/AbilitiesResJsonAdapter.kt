/*
 * Converts AbilitiesRes to and from JSON with Moshi, mapping self_employed_offer and can_delete
 * onto the two nullable flags. Reading walks the object once, keeps each known key's value in a
 * local variable and builds the model at the end, so both an absent key and an explicit null give
 * null.
 */
package ru.zalsavel.core_data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

class AbilitiesResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AbilitiesRes>() {
    /**
     * The order matters: selectName returns 0 for self_employed_offer and 1 for can_delete, which
     * matches the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("self_employed_offer",
            "can_delete")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showSelfEmploymentOffer")

    override fun toString(): String = "GeneratedJsonAdapter(AbilitiesRes)"

    override fun fromJson(reader: JsonReader): AbilitiesRes {
        var showSelfEmploymentOffer: Boolean? = null
        var canDelete: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    showSelfEmploymentOffer = nullableBooleanAdapter.fromJson(reader)
                1 ->
                    canDelete = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed, first the name and then its value, or the reader
                    // would stop halfway through the pair.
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

    override fun toJson(writer: JsonWriter, value_: AbilitiesRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("self_employed_offer")
        nullableBooleanAdapter.toJson(writer, value_.showSelfEmploymentOffer)
        writer.name("can_delete")
        nullableBooleanAdapter.toJson(writer, value_.canDelete)
        writer.endObject()
    }
}
