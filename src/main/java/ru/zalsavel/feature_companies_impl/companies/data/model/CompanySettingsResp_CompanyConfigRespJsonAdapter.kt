/*
 * Converts the config object, which has a required currency and optional constraints. Each value
 * is handed to the adapter Moshi returns for its class: CurrencyRes for currency and
 * ConstraintsResp for constraints, and the latter reads the nested agreements and flags. fromJson
 * collects both values by key index before it builds the result, and toJson writes both keys in a
 * fixed order.
 */
package ru.zalsavel.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.zalsavel.core.data.entity.CurrencyRes

class CompanySettingsResp_CompanyConfigRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanySettingsResp.CompanyConfigResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("currency", "constraints")

  private val currencyAdapter: JsonAdapter<CurrencyRes> =
      moshi.adapter(CurrencyRes::class.java, emptySet(), "currency")

  /**
   * The type is nullable, so no unexpectedNull check follows the read. This lets constraints be
   * null or left out entirely, unlike currency.
   */
  private val constraintsAdapter: JsonAdapter<CompanySettingsResp.ConstraintsResp?> =
      moshi.adapter(CompanySettingsResp.ConstraintsResp::class.java, emptySet(), "constraints")

  override fun fromJson(reader: JsonReader): CompanySettingsResp.CompanyConfigResp {
    var currency: CurrencyRes? = null
    var constraints: CompanySettingsResp.ConstraintsResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "currency", "currency", reader)
        }
        1 -> {
          // A JSON null here leaves constraints as null, the same result as when the key never
          // appears.
          constraints = constraintsAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with only a currency builds a config whose constraints is null, while
    // {"constraints":null} fails with missingProperty for currency.
    return CompanySettingsResp.CompanyConfigResp(
        currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
        constraints = constraints
    )
  }

  override fun toJson(writer: JsonWriter, value: CompanySettingsResp.CompanyConfigResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currency")
    currencyAdapter.toJson(writer, value.currency)
    writer.name("constraints")
    constraintsAdapter.toJson(writer, value.constraints)
    writer.endObject()
  }

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("CompanySettingsResp.CompanyConfigResp").append(')') }
}
