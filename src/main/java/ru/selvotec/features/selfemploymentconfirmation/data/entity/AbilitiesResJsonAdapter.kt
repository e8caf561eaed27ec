/*
 * Reads and writes AbilitiesRes as a JSON object with a single boolean key "can_check", mapped to
 * canCheck through a Boolean adapter obtained from Moshi in the constructor. fromJson keeps the
 * value in a nullable local until the object closes, so it can tell an absent key from a present
 * one. toJson always emits the key.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class AbilitiesResJsonAdapter(
    moshi: Moshi
): JsonAdapter<AbilitiesRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("can_check")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "canCheck")

    public override fun fromJson(reader: JsonReader): AbilitiesRes {
        var canCheck: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are consumed name first, then value, which keeps the reader aligned for
            // the next hasNext check.
            when (reader.selectName(options)) {
                0 -> canCheck = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("canCheck", "can_check", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null local here means the key never appeared; for example, "{}" throws
        // missingProperty.
        return AbilitiesRes(
            canCheck = canCheck ?: throw Util.missingProperty("canCheck", "can_check", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AbilitiesRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("can_check")
        booleanAdapter.toJson(writer, value_.canCheck)
        writer.endObject()
    }

    /**
     * 34 = 21 for the prefix + 12 for "AbilitiesRes" + 1 for ")".
     */
    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("AbilitiesRes").append(')')
        }
}
