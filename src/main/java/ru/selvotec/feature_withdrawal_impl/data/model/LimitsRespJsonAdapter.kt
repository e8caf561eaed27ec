/*
 * Parses and writes LimitsResp JSON with Moshi, sharing one BigDecimal adapter across all four
 * fields. fromJson collects values into nullable locals selected by options index, skips unknown
 * keys and builds the object after endObject. toJson writes the keys in a fixed order.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class LimitsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LimitsResp>() {

  /**
   * Indices 0 to 3 follow this order and must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("max_day", "max_request", "min_balance",
      "min_request")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java, emptySet(),
      "maxDay")

  override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(LimitsResp)") }

  override fun fromJson(reader: JsonReader): LimitsResp {
    var maxDay: BigDecimal? = null
    var maxRequest: BigDecimal? = null
    var minBalance: BigDecimal? = null
    var minRequest: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null value fails immediately, while a repeated key overwrites the earlier value.
        0 -> maxDay = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("maxDay", "max_day", reader)
        1 -> maxRequest = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("maxRequest", "max_request", reader)
        2 -> minBalance = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("minBalance", "min_balance", reader)
        3 -> minRequest = bigDecimalAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("minRequest", "min_request", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are caught here. For example, an object with only max_day, max_request and
    // min_balance fails on min_request.
    return LimitsResp(
        maxDay = maxDay ?: throw Util.missingProperty("maxDay", "max_day", reader),
        maxRequest = maxRequest ?: throw Util.missingProperty("maxRequest", "max_request", reader),
        minBalance = minBalance ?: throw Util.missingProperty("minBalance", "min_balance", reader),
        minRequest = minRequest ?: throw Util.missingProperty("minRequest", "min_request", reader)
    )
  }

  /**
   * Output contains all four keys in declaration order, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: LimitsResp?) {
    if (value_ == null) {
      // A top-level null is rejected, so callers that need null output must use nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("max_day")
    bigDecimalAdapter.toJson(writer, value_.maxDay)
    writer.name("max_request")
    bigDecimalAdapter.toJson(writer, value_.maxRequest)
    writer.name("min_balance")
    bigDecimalAdapter.toJson(writer, value_.minBalance)
    writer.name("min_request")
    bigDecimalAdapter.toJson(writer, value_.minRequest)
    writer.endObject()
  }
}
