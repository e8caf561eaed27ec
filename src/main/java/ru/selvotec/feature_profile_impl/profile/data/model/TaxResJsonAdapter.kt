/*
 * Converts TaxRes to and from a JSON object with three boolean keys. fromJson reads the keys in
 * any order and skips unknown ones. It requires has_warning, while the two other flags may be
 * absent or null and then stay null. toJson writes all three keys in a fixed order.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TaxResJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TaxRes>() {
  /**
   * Indices 0 to 2 in this list must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("has_warning", "has_company_agrees_pay_taxes",
      "has_granted_permission_pay_taxes")

  /**
   * Boolean::class.java is the primitive boolean here, so has_warning must hold a real true or
   * false and a JSON null makes parsing fail.
   */
  private val hasWarningAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hasWarning")

  /**
   * This boxed Boolean adapter accepts null and also serves has_granted_permission_pay_taxes,
   * since both fields share the type Boolean?.
   */
  private val hasCompanyAgreesPayTaxesAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasCompanyAgreesPayTaxes")

  override fun fromJson(reader: JsonReader): TaxRes {
    var hasWarning: Boolean? = null
    var hasCompanyAgreesPayTaxes: Boolean? = null
    var hasGrantedPermissionPayTaxes: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> hasWarning = hasWarningAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("hasWarning", "has_warning", reader)
        1 -> hasCompanyAgreesPayTaxes = hasCompanyAgreesPayTaxesAdapter.fromJson(reader)
        2 -> hasGrantedPermissionPayTaxes = hasCompanyAgreesPayTaxesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing has_warning throws only after the whole object has been consumed; for example, an
    // object holding only has_company_agrees_pay_taxes fails with missingProperty.
    return TaxRes(
        hasWarning = hasWarning ?: throw Util.missingProperty("hasWarning", "has_warning", reader),
        hasCompanyAgreesPayTaxes = hasCompanyAgreesPayTaxes,
        hasGrantedPermissionPayTaxes = hasGrantedPermissionPayTaxes
    )
  }

  override fun toJson(writer: JsonWriter, value_: TaxRes?) {
    // Null input throws, so callers writing nullable values need the nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("has_warning")
    hasWarningAdapter.toJson(writer, value_.hasWarning)
    writer.name("has_company_agrees_pay_taxes")
    hasCompanyAgreesPayTaxesAdapter.toJson(writer, value_.hasCompanyAgreesPayTaxes)
    writer.name("has_granted_permission_pay_taxes")
    hasCompanyAgreesPayTaxesAdapter.toJson(writer, value_.hasGrantedPermissionPayTaxes)
    writer.endObject()
  }

  /**
   * A capacity of 28 equals the length of the built text: 21 + 6 + 1 characters.
   */
  override fun toString(): String = buildString(28) { append("GeneratedJsonAdapter(").append("TaxRes")
      .append(')') }
}
