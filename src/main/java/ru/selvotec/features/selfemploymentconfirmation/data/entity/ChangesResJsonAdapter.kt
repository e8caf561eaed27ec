/*
 * Converts ChangesRes to and from a two-key JSON object, sending both "fio_was_changed" and
 * "inn_was_changed" through one shared Boolean adapter. fromJson accepts the keys in any order and
 * tracks each in its own nullable local. It builds the result only once both are known. toJson
 * writes the keys in declaration order.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class ChangesResJsonAdapter(
    moshi: Moshi
): JsonAdapter<ChangesRes>() {
    /**
     * Key order here sets the indices selectName returns: 0 for fio_was_changed and 1 for
     * inn_was_changed. Reordering these keys requires changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fio_was_changed",
        "inn_was_changed")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "fioWasChanged")

    public override fun fromJson(reader: JsonReader): ChangesRes {
        var fioWasChanged: Boolean? = null
        var innWasChanged: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Example: {"inn_was_changed": true, "x": 1, "fio_was_changed": false} hits branch 1,
            // then -1 (skipped), then 0, giving ChangesRes(false, true).
            when (reader.selectName(options)) {
                0 -> fioWasChanged = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("fioWasChanged", "fio_was_changed", reader)
                1 -> innWasChanged = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("innWasChanged", "inn_was_changed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are evaluated top to bottom, so when both keys are missing the error reports
        // fioWasChanged.
        return ChangesRes(
            fioWasChanged = fioWasChanged ?: throw Util.missingProperty("fioWasChanged",
                "fio_was_changed", reader),
            innWasChanged = innWasChanged ?: throw Util.missingProperty("innWasChanged",
                "inn_was_changed", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ChangesRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fio_was_changed")
        booleanAdapter.toJson(writer, value_.fioWasChanged)
        writer.name("inn_was_changed")
        booleanAdapter.toJson(writer, value_.innWasChanged)
        writer.endObject()
    }

    /**
     * 32 = 21 for the prefix + 10 for "ChangesRes" + 1 for ")".
     */
    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("ChangesRes").append(')')
        }
}
