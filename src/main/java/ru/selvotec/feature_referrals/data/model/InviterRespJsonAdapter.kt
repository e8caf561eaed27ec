/*
 * Reads and writes InviterResp JSON with Moshi and hands the nested conditions object to the
 * adapter Moshi returns for InviterConditionsResp. fromJson collects line, conditions and bonus
 * into local variables in any key order, then requires line and conditions and leaves bonus
 * optional. toJson writes the three keys back in a fixed order.
 */
package ru.selvotec.feature_referrals.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InviterRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InviterResp>() {
    /**
     * Indices 0 to 2 here match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "line",
        "conditions",
        "bonus",
    )
    /**
     * This is a primitive int lookup, yet a JSON null yields null, which the line branch turns
     * into an unexpectedNull error rather than a default of 0.
     */
    private val lineAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "line")
    /**
     * Because the adapter is resolved through Moshi, the nested object is parsed by whatever
     * adapter Moshi has for InviterConditionsResp, with that adapter's own required-field checks.
     */
    private val conditionsAdapter: JsonAdapter<InviterConditionsResp> =
        moshi.adapter(
            InviterConditionsResp::class.java,
            emptySet(),
            "conditions",
        )
    private val bonusAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "bonus")

    /**
     * For example, {"line": 2, "conditions": {...}} gives a null bonus, while {"line": 2} throws
     * missingProperty for conditions once the object is closed. Unknown keys are skipped, and a
     * repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): InviterResp? {
        reader.beginObject()
        var line: Int? = null
        var conditions: InviterConditionsResp? = null
        var bonus: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> line = lineAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "line",
                        "line",
                        reader,
                    )
                1 -> conditions = conditionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "conditions",
                        "conditions",
                        reader,
                    )
                // bonus accepts both a JSON null and a missing key, and each leaves it null.
                2 -> bonus = bonusAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        return InviterResp(
            line = line
                ?: throw Util.missingProperty("line", "line", reader),
            conditions = conditions
                ?: throw Util.missingProperty(
                    "conditions",
                    "conditions",
                    reader,
                ),
            bonus = bonus,
        )
    }

    /**
     * A null root throws; wrap the adapter with nullSafe() to write nullable values.
     */
    override fun toJson(writer: JsonWriter, value: InviterResp?) {
        if (value == null) throw NullPointerException(
            "value_ was null! " +
                "Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("line")
        lineAdapter.toJson(writer, value.line)
        writer.name("conditions")
        conditionsAdapter.toJson(writer, value.conditions)
        writer.name("bonus")
        bonusAdapter.toJson(writer, value.bonus)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(InviterResp)"
}
