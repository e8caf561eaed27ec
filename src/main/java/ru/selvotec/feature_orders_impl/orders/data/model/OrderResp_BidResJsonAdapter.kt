package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import gd.m_2
import id.c_2
import java.math.BigDecimal

class OrderResp_BidResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrderResp.BidRes>() {
  /**
   * Each name's position in this list is the index that selectName returns in fromJson, so
   * reordering it breaks the branch mapping.
   */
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
        // An explicit JSON null for id or status throws at once rather than being stored.
        0 -> id = stringAdapter.fromJson(reader) ?: throw c_2.m("id", "id", reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw c_2.m("status", "status",
            reader)
        2 -> customerComment = nullableStringAdapter.fromJson(reader)
        3 -> amountToPay = nullableBigDecimalAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id and status are required, so the build throws if either key never appeared.
    // customerComment and amountToPay stay null when absent.
    return OrderResp.BidRes(
        id = id ?: throw c_2.g("id", "id", reader),
        status = status ?: throw c_2.g("status", "status", reader),
        customerComment = customerComment,
        amountToPay = amountToPay
    )
  }

  /**
   * All four fields go to the writer in a fixed order, nullable ones included. None is skipped
   * because its value is null.
   */
  override fun toJson(writer: m_2, value: OrderResp.BidRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.g("id")
    stringAdapter.toJson(writer, value.id)
    writer.g("status")
    statusAdapter.toJson(writer, value.status)
    writer.g("customer_comment")
    nullableStringAdapter.toJson(writer, value.customerComment)
    writer.g("amount_to_pay")
    nullableBigDecimalAdapter.toJson(writer, value.amountToPay)
    writer.e()
  }
}
