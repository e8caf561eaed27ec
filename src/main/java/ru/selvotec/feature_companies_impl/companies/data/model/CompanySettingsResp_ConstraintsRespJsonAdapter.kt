/*
 * Converts the constraints object, which holds a single required agreements array of TermsResp, to
 * and from ConstraintsResp. Parsing reads the one known key, skips all others, and throws if
 * agreements is null or absent. Writing emits only that key.
 */
package ru.selvotec.feature_companies_impl.companies.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_companies_impl.companies.data.model.CompanySettingsResp.ConstraintsResp
import ru.selvotec.feature_terms_api.terms.data.model.TermsResp

public class CompanySettingsResp_ConstraintsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConstraintsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("agreements")

    /**
     * The parameterized List<TermsResp> type makes Moshi supply a list adapter that reads each
     * element with the TermsResp adapter.
     */
    private val agreementsAdapter: JsonAdapter<List<TermsResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TermsResp::class.java),
            emptySet(), "agreements")

    public override fun fromJson(reader: JsonReader): ConstraintsResp {
        var agreements: List<TermsResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null agreements value fails at once. An empty array is accepted and gives an
                // empty list.
                0 -> agreements = agreementsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreements", "agreements", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object such as {} with no agreements key throws missingProperty.
        return ConstraintsResp(
            agreements = agreements ?: throw Util.missingProperty("agreements", "agreements", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ConstraintsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agreements")
        agreementsAdapter.toJson(writer, value_.agreements)
        writer.endObject()
    }

    /**
     * The capacity 57 equals 21 + 35 + 1 characters for the prefix,
     * "CompanySettingsResp.ConstraintsResp" and the closing parenthesis.
     */
    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("CompanySettingsResp.ConstraintsResp").append(')')
    }
}
