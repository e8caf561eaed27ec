/*
 * Converts the settings config object to and from CompanyConfigResp. currency and
 * payment_processing are required and reject null. constraints is optional: absent and null both
 * map to a null property. Reading fills nullable locals keyed by option index and validates them
 * after endObject, and writing emits the three keys in a fixed order.
 */
package ru.selvotec.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.CurrencyRes
import ru.selvotec.feature_companies_impl.companies.data.model.CompanySettingsResp.CompanyConfigResp
import ru.selvotec.feature_companies_impl.companies.data.model.CompanySettingsResp.ConstraintsResp

public class CompanySettingsResp_CompanyConfigRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompanyConfigResp>() {
    /**
     * The indices are currency 0, constraints 1 and payment_processing 2. They must stay aligned
     * with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("currency", "constraints",
            "payment_processing")

    private val currencyAdapter: JsonAdapter<CurrencyRes> = moshi.adapter(CurrencyRes::class.java,
            emptySet(), "currency")

    /**
     * This adapter is typed as ConstraintsResp?, matching the nullable property, so its fromJson
     * result is stored without a null check.
     */
    private val constraintsAdapter: JsonAdapter<ConstraintsResp?> =
            moshi.adapter(ConstraintsResp::class.java, emptySet(), "constraints")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "paymentProcessing")

    public override fun fromJson(reader: JsonReader): CompanyConfigResp {
        var currency: CurrencyRes? = null
        var constraints: ConstraintsResp? = null
        var paymentProcessing: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currency = currencyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currency", "currency",
                        reader)
                // There is no unexpectedNull here, so "constraints": null is accepted just like an
                // absent key.
                1 -> constraints = constraintsAdapter.fromJson(reader)
                2 -> paymentProcessing = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentProcessing", "payment_processing", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // constraints is passed through unchecked, while the other two fields throw
        // missingProperty when absent.
        return CompanyConfigResp(
            currency = currency ?: throw Util.missingProperty("currency", "currency", reader),
            constraints = constraints,
            paymentProcessing = paymentProcessing ?: throw Util.missingProperty("paymentProcessing", "payment_processing", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CompanyConfigResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currency")
        currencyAdapter.toJson(writer, value_.currency)
        writer.name("constraints")
        // For a null constraints value the child adapter writes a JSON null. Moshi's writer then
        // drops the key as well unless serializeNulls is enabled.
        constraintsAdapter.toJson(writer, value_.constraints)
        writer.name("payment_processing")
        booleanAdapter.toJson(writer, value_.paymentProcessing)
        writer.endObject()
    }

    /**
     * The capacity 59 equals 21 + 37 + 1 characters for the prefix,
     * "CompanySettingsResp.CompanyConfigResp" and the closing parenthesis.
     */
    public override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("CompanySettingsResp.CompanyConfigResp").append(')')
    }
}
