/*
 * Parses and writes CommissionsResp JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against a prebuilt options table and stores values in nullable locals. It
 * builds the object only after the whole JSON object is read, and throws when any required key is
 * absent or null. toJson writes all eight keys in one fixed order.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class CommissionsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommissionsResp>() {

  /**
   * The position of each name here is the index selectName returns, so this list must stay in step
   * with the when branches: is_include is 4 and additional is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first_day_value", "first_month_value",
      "first_week_value", "fix_value", "is_include", "min_value", "percent_value", "additional")

  /**
   * One BigDecimal adapter is shared by all seven decimal fields.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(),
      "firstDayValue")

  /**
   * The primitive boolean class is requested because isInclude is a non-null Boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "isInclude")

  override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(CommissionsResp)") }

  override fun fromJson(reader: JsonReader): CommissionsResp {
    // A local that is still null means its key has not been seen yet. A repeated key overwrites
    // the earlier value, so the last one wins.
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
        // An explicit JSON null for a required field fails at once through Util.unexpectedNull,
        // rather than waiting for the final check.
        0 -> firstDayValue = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firstDayValue", "first_day_value", reader)
        1 -> firstMonthValue = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firstMonthValue", "first_month_value", reader)
        2 -> firstWeekValue = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firstWeekValue", "first_week_value", reader)
        3 -> fixedValue = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("fixedValue", "fix_value", reader)
        4 -> isInclude = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isInclude", "is_include", reader)
        5 -> minValue = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("minValue", "min_value", reader)
        6 -> percentValue = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("percentValue", "percent_value", reader)
        7 -> additional = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("additional", "additional", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared leaves its local null and raises Util.missingProperty. For
    // example, an object that lacks additional fails here even when the other seven keys are
    // valid.
    return CommissionsResp(
        firstDayValue = firstDayValue ?: throw Util.missingProperty("firstDayValue", "first_day_value",
			reader),
        firstMonthValue = firstMonthValue ?: throw Util.missingProperty("firstMonthValue", "first_month_value",
			reader),
        firstWeekValue = firstWeekValue ?: throw Util.missingProperty("firstWeekValue", "first_week_value",
			reader),
        fixedValue = fixedValue ?: throw Util.missingProperty("fixedValue", "fix_value", reader),
        isInclude = isInclude ?: throw Util.missingProperty("isInclude", "is_include", reader),
        minValue = minValue ?: throw Util.missingProperty("minValue", "min_value", reader),
        percentValue = percentValue ?: throw Util.missingProperty("percentValue", "percent_value", reader),
        additional = additional ?: throw Util.missingProperty("additional", "additional", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommissionsResp?) {
    if (value_ == null) {
      // A top-level null is rejected, so callers that need null output must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_day_value")
    bigDecimalAdapter.toJson(writer, value_.firstDayValue)
    writer.name("first_month_value")
    bigDecimalAdapter.toJson(writer, value_.firstMonthValue)
    writer.name("first_week_value")
    bigDecimalAdapter.toJson(writer, value_.firstWeekValue)
    writer.name("fix_value")
    bigDecimalAdapter.toJson(writer, value_.fixedValue)
    writer.name("is_include")
    booleanAdapter.toJson(writer, value_.isInclude)
    writer.name("min_value")
    bigDecimalAdapter.toJson(writer, value_.minValue)
    writer.name("percent_value")
    bigDecimalAdapter.toJson(writer, value_.percentValue)
    writer.name("additional")
    bigDecimalAdapter.toJson(writer, value_.additional)
    writer.endObject()
  }
}
