/*
 * Converts the constraints object: an agreement list and two signed flags, all three required. The
 * constructor builds a List<AgreementResp> adapter and one Boolean adapter from Moshi, and that
 * Boolean adapter serves both flags. fromJson fills locals by key index, throws for any value that
 * is null, and then throws for any key that never appeared. toJson writes the keys in the same
 * order as options.
 */
package ru.zalsavel.feature_companies_impl.companies.data.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import ru.zalsavel.feature_terms_api.terms.data.model.AgreementResp

class CompanySettingsResp_ConstraintsRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<CompanySettingsResp.ConstraintsResp>() {
  /**
   * Indices follow this order: agreements is 0, is_signed_agent_agreements is 1 and
   * is_signed_pdn_agreements is 2. The when branches below depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("agreements",
      "is_signed_agent_agreements", "is_signed_pdn_agreements")

  private val agreementsAdapter: JsonAdapter<List<AgreementResp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AgreementResp::class.java),
      emptySet(), "agreements")

  /**
   * A single instance reads and writes both flags. The field name passed is that of the first flag
   * only, yet the same adapter also handles is_signed_pdn_agreements.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isSignedAgentAgreements")

  override fun fromJson(reader: JsonReader): CompanySettingsResp.ConstraintsResp {
    var agreements: List<AgreementResp>? = null
    var isSignedAgentAgreements: Boolean? = null
    var isSignedPdnAgreements: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty agreements array is accepted as an empty list; only a JSON null throws.
          agreements = agreementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "agreements", "agreements", reader)
        }
        1 -> {
          // A flag is never defaulted to false. A null value throws here, and a missing key throws
          // missingProperty after the loop.
          isSignedAgentAgreements = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isSignedAgentAgreements",
              "is_signed_agent_agreements", reader)
        }
        2 -> {
          isSignedPdnAgreements = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isSignedPdnAgreements",
              "is_signed_pdn_agreements", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"agreements":[],"is_signed_agent_agreements":true} fails here with
    // missingProperty for isSignedPdnAgreements.
    return CompanySettingsResp.ConstraintsResp(
        agreements = agreements ?: throw Util.missingProperty("agreements", "agreements",
            reader),
        isSignedAgentAgreements = isSignedAgentAgreements ?:
            throw Util.missingProperty("isSignedAgentAgreements",
            "is_signed_agent_agreements", reader),
        isSignedPdnAgreements = isSignedPdnAgreements ?:
            throw Util.missingProperty("isSignedPdnAgreements", "is_signed_pdn_agreements",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CompanySettingsResp.ConstraintsResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agreements")
    agreementsAdapter.toJson(writer, value.agreements)
    writer.name("is_signed_agent_agreements")
    // Both flags go through the same booleanAdapter, in the same order as options.
    booleanAdapter.toJson(writer, value.isSignedAgentAgreements)
    writer.name("is_signed_pdn_agreements")
    booleanAdapter.toJson(writer, value.isSignedPdnAgreements)
    writer.endObject()
  }

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("CompanySettingsResp.ConstraintsResp").append(')')
      }
}
