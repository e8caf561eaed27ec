/*
 * Converts StatementsCountsRes, two optional counts, between JSON and the model through Moshi. A
 * single boxed-integer adapter reads and writes both keys. No field makes fromJson fail for being
 * absent or null, so the object is always built from whatever counts appeared. toJson writes both
 * keys in order.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

internal class StatementsCountsResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementsCountsRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("need_my_signing",
        "need_my_approving")

  /**
   * javaObjectType gives the boxed Integer adapter, which returns null for JSON null instead of
   * failing.
   */
  private val needMySigningAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "needMySigning")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("StatementsCountsRes").append(')')
    }

  override fun fromJson(reader: JsonReader): StatementsCountsRes {
    var needMySigning: Int? = null
    var needMyApproving: Int? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> needMySigning = needMySigningAdapter.fromJson(reader)
        1 -> needMyApproving = needMySigningAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {} gives both counts null; {"need_my_signing": 3} gives needMySigning 3 and needMyApproving
    // null.
    return StatementsCountsRes(
        needMySigning = needMySigning,
        needMyApproving = needMyApproving
    )
  }

  /**
   * A null StatementsCountsRes is rejected here; null counts inside it are passed to the adapter.
   */
  override fun toJson(writer: JsonWriter, value: StatementsCountsRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("need_my_signing")
    needMySigningAdapter.toJson(writer, value.needMySigning)
    writer.name("need_my_approving")
    needMySigningAdapter.toJson(writer, value.needMyApproving)
    writer.endObject()
  }
}
