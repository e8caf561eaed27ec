/*
 * Moshi adapter for ApiErrorResp, whose constructor has a default for every property. fromJson
 * records in a bitmask which keys appeared. If all five were present, it calls the primary
 * constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor through
 * reflection and passes the mask, so Kotlin fills in the missing properties. The constructor
 * lookup is cached across calls.
 */
package ru.selvotec.core.data.api.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ApiErrorRespJsonAdapter(moshi: Moshi) : JsonAdapter<ApiErrorResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "detail", "event",
      "fields", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "title")

  private val fieldsAdapter: JsonAdapter<List<ApiErrorFieldResp>?> =
      moshi.adapter<List<ApiErrorFieldResp>>(Types.newParameterizedType(List::class.java,
      ApiErrorFieldResp::class.java), emptySet(), "fields")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "code")

  /**
   * Volatile so a constructor found by one thread is visible to others; concurrent first calls may
   * each look it up, which only repeats the same work.
   */
  @Volatile
  private var constructorRef: Constructor<ApiErrorResp>? = null

  override fun fromJson(reader: JsonReader): ApiErrorResp {
    var code: Int? = 0
    // All bits start set, and each key seen clears its bit (1 title, 2 detail, 4 event, 8 fields,
    // 16 code). A bit still set tells the defaults constructor to use that property's default.
    var mask1 = -1
    reader.beginObject()
    var title: String? = null
    var detail: String? = null
    var event: String? = null
    var fields: List<ApiErrorFieldResp>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is accepted for the three strings and for fields because those properties
          // are nullable; only code rejects null.
          title = stringAdapter.fromJson(reader)
          mask1 = mask1 and 1.inv()
        }
        1 -> {
          detail = stringAdapter.fromJson(reader)
          mask1 = mask1 and 2.inv()
        }
        2 -> {
          event = stringAdapter.fromJson(reader)
          mask1 = mask1 and 4.inv()
        }
        3 -> {
          fields = fieldsAdapter.fromJson(reader)
          mask1 = mask1 and 8.inv()
        }
        4 -> {
          code = intAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
          mask1 = mask1 and 16.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32 means the low five bits are all clear, so every key appeared: -1 with bits 1, 2, 4, 8
    // and 16 cleared is binary ...11100000, which is -32.
    if (mask1 == -32) {
      @Suppress("UNCHECKED_CAST")
      return ApiErrorResp(
          title = title,
          detail = detail,
          event = event,
          fields = fields,
        code = code!!
      )
    } else {
      // The parameters are the five properties, an int mask and the marker that Kotlin appends to
      // constructors with default arguments.
      val localConstructor: Constructor<ApiErrorResp> = this.constructorRef ?:
          ApiErrorResp::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, List::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
              }
      // The trailing null fills the marker slot. For example, input {"code":5} leaves mask1 = -17,
      // so title, detail, event and fields take their null defaults.
      return localConstructor.newInstance(
          title,
          detail,
          event,
          fields,
      code,
          mask1,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ApiErrorResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("detail")
    stringAdapter.toJson(writer, value.detail)
    writer.name("event")
    stringAdapter.toJson(writer, value.event)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value.fields)
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ApiErrorResp)"
}
