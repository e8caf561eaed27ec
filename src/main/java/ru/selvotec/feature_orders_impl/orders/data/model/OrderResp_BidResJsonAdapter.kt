/*
 * Maps BidRes to and from JSON with the keys id, status, customer_comment and amount_to_pay.
 * Reading collects each value in a nullable local and skips unknown keys. BidRes is built only
 * after endObject, so required fields are checked once the whole object is read. Status is handled
 * by the StatusRes adapter that the Moshi instance supplies, and writing emits the four keys in a
 * fixed order.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

class OrderResp_BidResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderResp.BidRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "customer_comment", "amount_to_pay")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val statusAdapter: JsonAdapter<OrderResp.BidRes.StatusRes> =
      moshi.adapter(OrderResp.BidRes.StatusRes::class.java, emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "customerComment")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "amountToPay")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OrderResp.BidRes").append(')')
     }

  override fun fromJson(reader: JsonReader): OrderResp.BidRes {
    var id: String? = null
    var status: OrderResp.BidRes.StatusRes? = null
    var customerComment: String? = null
    var amountToPay: BigDecimal? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws at once through unexpectedNull, while an absent id is caught
        // later by missingProperty; both raise a JsonDataException carrying the names and the
        // reader path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        2 -> customerComment = nullableStringAdapter.fromJson(reader)
        // How amount_to_pay is parsed depends on the BigDecimal adapter that the Moshi instance
        // supplies. An absent or null value leaves it null.
        3 -> amountToPay = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderResp.BidRes(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        customerComment = customerComment,
        amountToPay = amountToPay
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderResp.BidRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // If the writer does not serialize nulls, a null customer_comment or amount_to_pay is written
    // with its key omitted.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("customer_comment")
    nullableStringAdapter.toJson(writer, value.customerComment)
    writer.name("amount_to_pay")
    nullableBigDecimalAdapter.toJson(writer, value.amountToPay)
    writer.endObject()
  }
}
