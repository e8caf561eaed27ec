/*
 * Converts OrderResp to and from a JSON object with twelve keys. fromJson walks the object once,
 * sends each key by its index in options to a typed delegate and stores the result in a local
 * nullable slot. After endObject it builds OrderResp and throws missingProperty for any absent
 * non-null property. Nullable properties accept both an absent key and an explicit null. toJson
 * writes every key in the same order, including the nullable ones.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.core.data.entity.CostRes

class OrderRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrderResp>() {
  /**
   * The index of each name here is the branch number in fromJson; for example "need_action" is 10
   * and "is_need_approve_photo" is 11. Adding or reordering a key means renumbering the when
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "end_at", "start_at",
      "can_confirm_fulfillment_at", "address", "cost", "profession", "requirements", "status", "bid",
      "need_action", "is_need_approve_photo")

  /**
   * Shared by id, endAt and startAt, which are all required strings.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Serves the three nullable strings: canConfirmFulfillmentAt, profession and requirements.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "canConfirmFulfillmentAt")

  private val addressAdapter: JsonAdapter<AddressDto> = moshi.adapter(AddressDto::class.java,
      emptySet(), "address")

  private val costAdapter: JsonAdapter<CostRes> = moshi.adapter(CostRes::class.java, emptySet(),
      "cost")

  private val statusAdapter: JsonAdapter<OrderResp.StatusRes> =
      moshi.adapter(OrderResp.StatusRes::class.java, emptySet(), "status")

  /**
   * Typed as nullable so that fromJson can accept a null bid without error; the same holds for
   * actionAdapter.
   */
  private val bidAdapter: JsonAdapter<OrderResp.BidRes?> = moshi.adapter(OrderResp.BidRes::class.java,
      emptySet(), "bid")

  private val actionAdapter: JsonAdapter<OrderResp.ActionRes?> =
      moshi.adapter(OrderResp.ActionRes::class.java, emptySet(), "action")

  private val shouldApprovePhotoAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "shouldApprovePhoto")

  override fun toString(): String = "GeneratedJsonAdapter(OrderResp)"

  override fun fromJson(reader: JsonReader): OrderResp {
    var id: String? = null
    var endAt: String? = null
    var startAt: String? = null
    var canConfirmFulfillmentAt: String? = null
    var address: AddressDto? = null
    var cost: CostRes? = null
    var profession: String? = null
    var requirements: String? = null
    var status: OrderResp.StatusRes? = null
    var bid: OrderResp.BidRes? = null
    var action: OrderResp.ActionRes? = null
    var shouldApprovePhoto: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Required properties turn a JSON null into unexpectedNull, which is given both the Kotlin
        // name and the JSON name (for example endAt and end_at), so errors name the key as it
        // appears on the wire.
        0 -> id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> endAt = idAdapter.fromJson(reader) ?: throw unexpectedNull("endAt", "end_at", reader)
        2 -> startAt = idAdapter.fromJson(reader) ?: throw unexpectedNull("startAt", "start_at", reader)
        // There is no elvis here, so a null stays null and later cannot be told apart from an
        // absent key.
        3 -> canConfirmFulfillmentAt = nullableStringAdapter.fromJson(reader)
        4 -> address = addressAdapter.fromJson(reader) ?: throw unexpectedNull("address", "address",
            reader)
        5 -> cost = costAdapter.fromJson(reader) ?: throw unexpectedNull("cost", "cost", reader)
        6 -> profession = nullableStringAdapter.fromJson(reader)
        7 -> requirements = nullableStringAdapter.fromJson(reader)
        8 -> status = statusAdapter.fromJson(reader) ?: throw unexpectedNull("status", "status", reader)
        9 -> bid = bidAdapter.fromJson(reader)
        10 -> action = actionAdapter.fromJson(reader)
        // A null flag is rejected here, and an absent flag has no default: missingProperty is
        // thrown after endObject.
        11 -> shouldApprovePhoto = shouldApprovePhotoAdapter.fromJson(reader) ?: throw
            unexpectedNull("shouldApprovePhoto", "is_need_approve_photo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required-property checks run only after the whole object is consumed, because a key can
    // appear anywhere in the object.
    reader.endObject()
    val _result = OrderResp(
        id = id ?: throw missingProperty("id", "id", reader),
        endAt = endAt ?: throw missingProperty("endAt", "end_at", reader), 
        startAt = startAt ?: throw missingProperty("startAt", "start_at", reader),
        canConfirmFulfillmentAt = canConfirmFulfillmentAt,
        address = address ?: throw missingProperty("address", "address", reader), 
        cost = cost ?: throw missingProperty("cost", "cost", reader),
        profession = profession, 
        requirements = requirements,
        status = status ?: throw missingProperty("status", "status", reader), 
        bid = bid,
        action = action, 
        shouldApprovePhoto = shouldApprovePhoto ?: throw missingProperty("shouldApprovePhoto",
            "is_need_approve_photo", reader)
    )
    return _result
  }

  override fun toJson(writer: JsonWriter, value_: OrderResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, and the Kotlin property action is written
    // back under need_action.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("end_at")
    idAdapter.toJson(writer, value_.endAt)
    writer.name("start_at")
    idAdapter.toJson(writer, value_.startAt)
    writer.name("can_confirm_fulfillment_at")
    nullableStringAdapter.toJson(writer, value_.canConfirmFulfillmentAt)
    writer.name("address")
    addressAdapter.toJson(writer, value_.address)
    writer.name("cost")
    costAdapter.toJson(writer, value_.cost)
    writer.name("profession")
    nullableStringAdapter.toJson(writer, value_.profession)
    writer.name("requirements")
    nullableStringAdapter.toJson(writer, value_.requirements)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("bid")
    bidAdapter.toJson(writer, value_.bid)
    writer.name("need_action")
    actionAdapter.toJson(writer, value_.action)
    writer.name("is_need_approve_photo")
    shouldApprovePhotoAdapter.toJson(writer, value_.shouldApprovePhoto)
    writer.endObject()
  }
}
