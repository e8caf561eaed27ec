/*
 * Reads and writes TaxRes as a JSON object through Moshi, mapping three snake_case keys to its
 * boolean properties. The key table in options drives the when dispatch in fromJson. There
 * has_warning must be present and non-null, while the two permission flags share one nullable
 * Boolean adapter and may be null or missing. toJson emits the keys in the same fixed order and
 * rejects a null TaxRes.
 */
package ru.zalsavel.feature_profile_api.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TaxResJsonAdapter(moshi: Moshi) : JsonAdapter<TaxRes>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("has_warning",
            "has_company_agrees_pay_taxes",
            "has_granted_permission_pay_taxes")

    /**
     * Primitive boolean adapter, used only for the required has_warning key.
     */
    private val hasWarningAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "hasWarning")

    /**
     * Boxed type, so a JSON null decodes to a null property instead of an error; this one instance
     * is reused for both optional keys.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(),
        "hasCompanyAgreesPayTaxes")

    override fun fromJson(reader: JsonReader): TaxRes {
        var hasWarning: Boolean? = null
        var hasCompanyAgreesPayTaxes: Boolean? = null
        var hasGrantedPermissionPayTaxes: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes follow the order in options; -1 means a key outside the table, which is
            // skipped along with its value.
            when (reader.selectName(options)) {
                0 -> hasWarning = hasWarningAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("hasWarning",
                        "has_warning",
                        reader)
                // No null check here: for example
                // {"has_warning":true,"has_company_agrees_pay_taxes":null} yields
                // hasCompanyAgreesPayTaxes = null, and with the third key absent
                // hasGrantedPermissionPayTaxes is null too.
                1 -> hasCompanyAgreesPayTaxes = nullableBooleanAdapter.fromJson(reader)
                2 -> hasGrantedPermissionPayTaxes = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only hasWarning can fail at this point, with a missing-property error when its key never
        // appeared in the object.
        return TaxRes(hasWarning = hasWarning
            ?: throw Util.missingProperty("hasWarning", "has_warning", reader),
            hasCompanyAgreesPayTaxes = hasCompanyAgreesPayTaxes,
            hasGrantedPermissionPayTaxes = hasGrantedPermissionPayTaxes)
    }

    /**
     * The caller must pass a non-null value; callers with nullable values need the nullSafe
     * wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value: TaxRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("has_warning")
        hasWarningAdapter.toJson(writer, value.hasWarning)
        writer.name("has_company_agrees_pay_taxes")
        nullableBooleanAdapter.toJson(writer, value.hasCompanyAgreesPayTaxes)
        writer.name("has_granted_permission_pay_taxes")
        nullableBooleanAdapter.toJson(writer, value.hasGrantedPermissionPayTaxes)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TaxRes)"
}
