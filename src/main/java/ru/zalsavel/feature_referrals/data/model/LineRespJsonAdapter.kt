/*
 * Converts between LineResp and a JSON object whose bonus value is itself an object, parsed by the
 * BonusAmountResp adapter that Moshi returns. All three keys are required. An explicit null fails
 * while reading, an absent key fails after the object is closed, and unknown keys are skipped.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

class LineRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LineResp>() {
    /**
     * selectName maps these keys to 0, 1 and 2 in this order, matching the branches of fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("line", "description", "bonus")

    private val lineAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "line")

    private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    private val bonusAdapter: JsonAdapter<BonusAmountResp> = moshi.adapter(BonusAmountResp::class.java, emptySet(), "bonus")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LineResp" + ")"
    }

    override fun fromJson(reader: JsonReader): LineResp {
        var line: Int? = null
        var description: String? = null
        var bonus: BonusAmountResp? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order: {"line": 2, "bonus": {...}, "description": "x"} gives
            // indices 0, 2 and 1 and fills the same variables.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    line = lineAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "line", "line", reader
                    )
                }
                1 -> {
                    description = descriptionAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "description", "description", reader
                    )
                }
                2 -> {
                    // The bonus adapter reads the whole nested object, including its own amount
                    // and currency checks, before the loop moves on.
                    bonus = bonusAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "bonus", "bonus", reader
                    )
                }
            }
        }
        reader.endObject()
        // The checks run in the order line, description, bonus, so only the first missing key is
        // reported.
        if (line == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("line", "line", reader)
        }
        if (description == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("description", "description", reader)
        }
        if (bonus == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("bonus", "bonus", reader)
        }

        return LineResp(
            line = line,
            description = description,
            bonus = bonus,
        )
    }

    /**
     * Writes line, description and bonus in that order, with the bonus as a nested object.
     */
    override fun toJson(writer: JsonWriter, value_: LineResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line")
        lineAdapter.toJson(writer, value_.line)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("bonus")
        bonusAdapter.toJson(writer, value_.bonus)
        writer.endObject()
    }
}
