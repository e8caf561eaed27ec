/*
 * Reads and writes InviterResp, passing the nested conditions object to the InviterConditionsResp
 * adapter obtained from Moshi. Values are gathered in any key order and unknown keys are skipped.
 * Line and conditions must both be present once the object ends, while bonus may be null or
 * absent.
 */
package ru.zalsavel.feature_referrals.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

internal class InviterRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InviterResp>() {

    /**
     * Key order here fixes the selectName indices 0, 1 and 2 used in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("line", "conditions", "bonus")

    private val lineAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "line")

    private val conditionsAdapter: JsonAdapter<InviterConditionsResp> = moshi.adapter(InviterConditionsResp::class.java, emptySet(), "conditions")

    private val bonusAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "bonus")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "InviterResp" + ")"
    }

    override fun fromJson(reader: JsonReader): InviterResp {
        var line: Int? = null
        var conditions: InviterConditionsResp? = null
        var bonus: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    line = lineAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "line",
                        "line",
                        reader
                    )
                }
                1 -> {
                    conditions = conditionsAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "conditions",
                        "conditions",
                        reader
                    )
                }
                // bonus accepts JSON null, which leaves it null just like an absent key.
                2 -> {
                    bonus = bonusAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // This check runs after endObject, so a key that appears late in the object still counts.
        // For {"conditions": {...}} alone it throws for line.
        if (line == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("line", "line", reader)
        }
        if (conditions == null) {
            throw com.squareup.moshi.internal.Util.missingProperty("conditions", "conditions", reader)
        }

        // Positional arguments must follow the constructor order line, conditions, bonus.
        return InviterResp(
            line,
            conditions,
            bonus
        )
    }

    /**
     * Writes the three keys in a fixed order, and the nested conditions are written by their own
     * adapter.
     */
    override fun toJson(writer: JsonWriter, value_: InviterResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("line")
        lineAdapter.toJson(writer, value_.line)
        writer.name("conditions")
        conditionsAdapter.toJson(writer, value_.conditions)
        writer.name("bonus")
        bonusAdapter.toJson(writer, value_.bonus)
        writer.endObject()
    }
}
