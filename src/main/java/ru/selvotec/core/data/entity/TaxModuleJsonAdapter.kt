/*
 * Reads and writes TaxModule as a JSON object with the keys title, is_active, type and value.
 * Reading scans the object once, stores each known value in a nullable local and skips other keys.
 * After endObject, every required property is checked before the constructor runs. Only title may
 * be null or absent. Writing emits the four names in that fixed order.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.math.BigDecimal

public class TaxModuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaxModule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type", "value")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The Moshi instance must be able to supply a BigDecimal adapter, because this lookup runs when
   * the adapter is constructed.
   */
  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "value")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TaxModule").append(')') }

  public override fun fromJson(reader: JsonReader): TaxModule {
    reader.beginObject()
    var title: String? = null
    var isActive: Boolean? = null
    var type: String? = null
    var value_: BigDecimal? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> {
          isActive = booleanAdapter.fromJson(reader)
          // A JSON null for a non-null property throws as soon as it is read, so
          // {"is_active":null} fails at that key rather than after the loop.
          if (isActive == null) {
            throw Util.unexpectedNull("isActive", "is_active", reader)
          }
        }
        2 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        3 -> {
          value_ = bigDecimalAdapter.fromJson(reader)
          if (value_ == null) {
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is caught here, after the whole object has been consumed.
    // For example, {"type":"tax","value":5} fails because is_active is missing, while a missing
    // title simply becomes null.
    return TaxModule(
      title = title,
      isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
      type = type ?: throw Util.missingProperty("type", "type", reader),
      value = value_ ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: TaxModule?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, `value_`.title)
    writer.name("is_active")
    booleanAdapter.toJson(writer, `value_`.isActive)
    writer.name("type")
    stringAdapter.toJson(writer, `value_`.type)
    writer.name("value")
    bigDecimalAdapter.toJson(writer, `value_`.value)
    writer.endObject()
  }
}
