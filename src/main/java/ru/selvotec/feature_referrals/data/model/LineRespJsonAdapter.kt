/*
 * Maps JSON objects to LineResp and back through Moshi, and all three fields are required.
 * fromJson reads keys in any order into nullable locals, rejects a JSON null for any field at once
 * and reports a key that never appeared after the object closes. The nested bonus is handled by
 * Moshi's adapter for BonusAmountResp, and toJson writes line, description and bonus in that
 * order.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LineRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LineResp>() {
    /**
     * The position of each name is the index that selectName returns and that fromJson matches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "line",
        "description",
        "bonus",
    )
    /**
     * A JSON null for line comes back as null and is rejected in fromJson, so line never silently
     * becomes 0.
     */
    private val lineAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "line")
    /**
     * The property is a non-null String, but the null check sits in fromJson rather than in this
     * delegate.
     */
    private val descriptionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "description")
    /**
     * Nested object parsing is delegated, so errors inside the bonus object surface from that
     * adapter.
     */
    private val bonusAdapter: JsonAdapter<BonusAmountResp> =
        moshi.adapter(BonusAmountResp::class.java, emptySet(), "bonus")

    override fun fromJson(reader: JsonReader): LineResp? {
        reader.beginObject()
        var line: Int? = null
        var description: String? = null
        var bonus: BonusAmountResp? = null

        while (reader.hasNext()) {
            // Unknown names return -1 and are skipped along with their values, and a repeated key
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> line = lineAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "line",
                        "line",
                        reader,
                    )
                1 -> description = descriptionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader,
                    )
                2 -> bonus = bonusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bonus", "bonus", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Because the object is closed before validation, missingProperty errors are raised only
        // after all keys have been consumed.
        reader.endObject()

        // For example, {"line": 1, "description": "x"} reaches this point with bonus still null
        // and throws missingProperty for bonus.
        return LineResp(
            line = line
                ?: throw Util.missingProperty("line", "line", reader),
            description = description
                ?: throw Util.missingProperty(
                    "description",
                    "description",
                    reader,
                ),
            bonus = bonus
                ?: throw Util.missingProperty("bonus", "bonus", reader),
        )
    }

    /**
     * A null root is rejected; no field is nullable, so every key is written.
     */
    override fun toJson(writer: JsonWriter, value: LineResp?) {
        if (value == null) throw NullPointerException(
            "value_ was null! " +
                "Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("line")
        lineAdapter.toJson(writer, value.line)
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("bonus")
        bonusAdapter.toJson(writer, value.bonus)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LineResp)"
}
