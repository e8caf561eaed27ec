/*
 * Converts TaxData to and from a JSON object with the keys binding_id, error_code, message and
 * status. It uses Moshi adapters for Long, String and RequestStatus, which are looked up once when
 * the adapter is constructed and reused on every call. Reading fills local variables key by key,
 * builds TaxData from bindingId alone, and then assigns the other three properties only for keys
 * that appeared. Writing always emits all four names in a fixed order.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TaxDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaxData>() {
  /**
   * selectName returns the index of the matched key in this list, so 0 is binding_id and 3 is
   * status, matching the when branches in fromJson; reordering here means renumbering those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("binding_id", "error_code", "message",
      "status")

  /**
   * javaObjectType requests the boxed Long type, so the adapter's type admits a JSON null for
   * binding_id.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "bindingId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorCode")

  private val nullableRequestStatusAdapter: JsonAdapter<RequestStatus?> =
      moshi.adapter(RequestStatus::class.java, emptySet(), "status")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("TaxData").append(')') }

  public override fun fromJson(reader: JsonReader): TaxData {
    reader.beginObject()
    var bindingId: Long? = null
    var errorCode: String? = null
    var message: String? = null
    var status: RequestStatus? = null
    // These flags tell an absent key apart from one given as JSON null: a null value is still
    // assigned, while an absent key leaves the property as TaxData's constructor set it.
    var errorCode_set = false
    var message_set = false
    var status_set = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bindingId = nullableLongAdapter.fromJson(reader)
        1 -> {
          errorCode = nullableStringAdapter.fromJson(reader)
          errorCode_set = true
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          message_set = true
        }
        3 -> {
          status = nullableRequestStatusAdapter.fromJson(reader)
          status_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = TaxData(
      bindingId = bindingId
    )
    if (errorCode_set) {
      result.errorCode = errorCode
    }
    if (message_set) {
      result.message = message
    }
    if (status_set) {
      result.status = status
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, `value_`: TaxData?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("binding_id")
    nullableLongAdapter.toJson(writer, `value_`.bindingId)
    writer.name("error_code")
    nullableStringAdapter.toJson(writer, `value_`.errorCode)
    writer.name("message")
    nullableStringAdapter.toJson(writer, `value_`.message)
    writer.name("status")
    nullableRequestStatusAdapter.toJson(writer, `value_`.status)
    writer.endObject()
  }
}
