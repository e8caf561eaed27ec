/*
 * Reads and writes BalancesWrapperResp as a JSON object whose only known field, items, is a list
 * of BalanceResp. Parsing of the list elements is delegated to a list adapter obtained from Moshi.
 * Unknown keys are skipped, and items must be both present and non-null.
 */
package ru.selvotec.feature_balances_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_balances_api.data.model.BalanceResp

class BalancesWrapperRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BalancesWrapperResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * Built from a parameterized List<BalanceResp> type, so Moshi resolves the matching element
   * adapter for BalanceResp.
   */
  private val listOfBalanceRespAdapter: JsonAdapter<List<BalanceResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BalanceResp::class.java), emptySet(),
      "items")

  override fun fromJson(reader: JsonReader): BalancesWrapperResp {
    var items: List<BalanceResp>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for items fails immediately, at the point where it is read.
        0 -> items = listOfBalanceRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing items key is only detected after the whole object is consumed, so input of {}
    // fails here with a missing-property error.
    return BalancesWrapperResp(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BalancesWrapperResp?) {
    // A null wrapper is refused outright, while the list itself is never null by type.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfBalanceRespAdapter.toJson(writer, value.items)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BalancesWrapperResp)"
}
