/*
 * Reads and writes CommissionsResp as a JSON object, in the same way as the agreements adapter but
 * for eight fields. fromJson keeps one nullable local per field and fills them while scanning keys
 * in any order. It constructs the object only after endObject, checking each local for presence at
 * that point. A BigDecimal adapter and a Boolean adapter are resolved from Moshi once, at
 * construction, and both directions reuse them.
 */
package ru.zalsavel.feature_withdrawal_impl.data.model

import java.math.BigDecimal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CommissionsRespJsonAdapter(moshi: Moshi) : JsonAdapter<CommissionsResp>() {
    override fun toString(): String = "GeneratedJsonAdapter(CommissionsResp)"
    /**
     * Indices in this list are what selectName returns, so the when branches 0 to 7 depend on this
     * order; for example, percent_value yields 6 and additional yields 7. Reordering the list
     * without renumbering the branches would route values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "first_day_value",
            "first_month_value",
            "first_week_value",
            "fix_value",
            "is_include",
            "min_value",
            "percent_value",
            "additional")
    /**
     * The Moshi instance passed in must be able to supply a BigDecimal adapter, since this lookup
     * runs when the adapter is built.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(), "firstDayValue")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isInclude")
    override fun fromJson(reader: JsonReader): CommissionsResp {
        var firstDayValue: BigDecimal? = null
        var firstMonthValue: BigDecimal? = null
        var firstWeekValue: BigDecimal? = null
        var fixedValue: BigDecimal? = null
        var isInclude: Boolean? = null
        var minValue: BigDecimal? = null
        var percentValue: BigDecimal? = null
        var additional: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws immediately through unexpectedNull, which names
                // both the property and the JSON key; for example, "fix_value": null reports
                // fixedValue.
                0 -> firstDayValue = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstDayValue", "first_day_value", reader)
                1 -> firstMonthValue = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstMonthValue", "first_month_value", reader)
                2 -> firstWeekValue = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstWeekValue", "first_week_value", reader)
                3 -> fixedValue = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fixedValue", "fix_value", reader)
                4 -> isInclude = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isInclude", "is_include", reader)
                5 -> minValue = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minValue", "min_value", reader)
                6 -> percentValue = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentValue", "percent_value", reader)
                7 -> additional = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("additional", "additional", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Paired with skipName above: selectName consumes no name on a miss, so both
                    // the name and its whole value, even a nested object or array, must be
                    // skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reached only after the whole object is read, so an absent key such as min_value throws
        // missingProperty here instead of a default being used.
        return CommissionsResp(
                firstDayValue = firstDayValue ?: throw Util.missingProperty("firstDayValue", "first_day_value", reader),
                firstMonthValue = firstMonthValue ?: throw Util.missingProperty("firstMonthValue", "first_month_value", reader),
                firstWeekValue = firstWeekValue ?: throw Util.missingProperty("firstWeekValue", "first_week_value", reader),
                fixedValue = fixedValue ?: throw Util.missingProperty("fixedValue", "fix_value", reader),
                isInclude = isInclude ?: throw Util.missingProperty("isInclude", "is_include", reader),
                minValue = minValue ?: throw Util.missingProperty("minValue", "min_value", reader),
                percentValue = percentValue ?: throw Util.missingProperty("percentValue", "percent_value", reader),
                additional = additional ?: throw Util.missingProperty("additional", "additional", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CommissionsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and every field is always written, since
        // none is nullable.
        writer.beginObject()
        writer.name("first_day_value")
        bigDecimalAdapter.toJson(writer, value.firstDayValue)
        writer.name("first_month_value")
        bigDecimalAdapter.toJson(writer, value.firstMonthValue)
        writer.name("first_week_value")
        bigDecimalAdapter.toJson(writer, value.firstWeekValue)
        writer.name("fix_value")
        bigDecimalAdapter.toJson(writer, value.fixedValue)
        writer.name("is_include")
        booleanAdapter.toJson(writer, value.isInclude)
        writer.name("min_value")
        bigDecimalAdapter.toJson(writer, value.minValue)
        writer.name("percent_value")
        bigDecimalAdapter.toJson(writer, value.percentValue)
        writer.name("additional")
        bigDecimalAdapter.toJson(writer, value.additional)
        writer.endObject()
    }
}
