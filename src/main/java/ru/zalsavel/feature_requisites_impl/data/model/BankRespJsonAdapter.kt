/*
 * Converts BankResp to and from JSON. fromJson collects each known key into a local nullable
 * variable, skips unknown keys, and builds the object only after the closing brace. At that point
 * any field that is still missing raises an error. toJson writes all five fields in a fixed order.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

public class BankRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BankResp>() {
  /**
   * The order of names here sets the indices that selectName returns, 0 for "id" through 4 for
   * "address", and the when branches below rely on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "bik", "name", "city",
      "address")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * One string adapter serves all four string fields. The "bik" argument only labels this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bik")

  public override fun fromJson(reader: JsonReader): BankResp {
    var id: Long? = null
    var bik: String? = null
    var name: String? = null
    var city: String? = null
    var address: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once with unexpectedNull. If a key appears twice, the
        // later value replaces the earlier one.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> bik = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bik", "bik", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city", "city", reader)
        4 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that is still null at this point never appeared in the object, so missingProperty
    // reports the first absent field in declaration order.
    return BankResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        bik = bik ?: throw Util.missingProperty("bik", "bik", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        city = city ?: throw Util.missingProperty("city", "city", reader),
        address = address ?: throw Util.missingProperty("address", "address", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BankResp?) {
    if (value_ == null) {
      // This adapter rejects null values itself; wrapping it with nullSafe() is what permits
      // writing JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("bik")
    stringAdapter.toJson(writer, value_.bik)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.endObject()
  }

  /**
   * The 30 is only the builder's starting capacity.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("BankResp").append(')')
    }
}
