/*
 * Maps Items<T> to and from JSON by building a List<T> adapter from the one type argument and
 * reusing Moshi adapters for Meta and RequestData. Every field is nullable, so fromJson throws
 * nothing of its own for missing or null keys and puts null in their place. For example, an empty
 * object {} yields Items(null, null, null). toJson writes all three keys, emitting null where a
 * field is null.
 */
package ru.selvotec.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import java.lang.reflect.Type

class ItemsJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<Items<T>>() {
  init {
    require(types.size == 1) {
      "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
    }
  }

  private val options: JsonReader.Options = JsonReader.Options.of("meta", "items", "data")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  /**
   * For Items<Int>, types[0] is Int, so this asks Moshi for a List<Int> adapter; parsing each
   * element is left to that adapter.
   */
  private val nullableListAdapter: JsonAdapter<List<T>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "items")

  private val nullableRequestDataAdapter: JsonAdapter<RequestData?> = moshi.adapter(RequestData::class.java,
      emptySet(), "data")

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Items").append(')') }

  override fun fromJson(reader: JsonReader): Items<T> {
    var meta: Meta? = null
    var items: List<T>? = null
    var data: RequestData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> meta = nullableMetaAdapter.fromJson(reader)
        // A later duplicate items key replaces the earlier list rather than merging with it.
        1 -> items = nullableListAdapter.fromJson(reader)
        2 -> data = nullableRequestDataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Items(
        meta = meta,
        items = items,
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value: Items<T>?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("items")
    nullableListAdapter.toJson(writer, value.items)
    writer.name("data")
    nullableRequestDataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
