/*
 * Converts TransferPreviewResp to and from a JSON object with one required "amount" key, and hands
 * the BigDecimal value itself to an adapter obtained from Moshi.
 */
package ru.selvotec.feature_replenishment_impl.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class TransferPreviewRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransferPreviewResp>() {
  /**
   * selectName returns the index into these names: 0 for "amount", or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("amount")

  private val amountAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "amount")

  public override fun fromJson(reader: JsonReader): TransferPreviewResp {
    var amount: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            amount = amountAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("amount", "amount", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves amount null, and missingProperty reports it only after the whole object
    // has been read.
    return TransferPreviewResp(
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TransferPreviewResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("amount")
    amountAdapter.toJson(writer, value_.amount)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact length: 21 characters of prefix, 19 for the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("TransferPreviewResp").append(')') }
}
