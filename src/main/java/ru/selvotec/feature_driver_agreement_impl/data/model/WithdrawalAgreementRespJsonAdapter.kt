/*
 * Reads and writes WithdrawalAgreementResp for Moshi, which finds this class for the
 * @JsonClass-annotated type and builds it with a Moshi instance. fromJson walks the object once
 * and matches each key against options. It hands the link to a shared String adapter and the list
 * to a List<FieldResp> adapter, which uses WithdrawalAgreementResp_FieldRespJsonAdapter for each
 * element. Only after the closing brace does it check that both values arrived. toJson writes the
 * same keys, so its output reads back.
 */
package ru.selvotec.feature_driver_agreement_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WithdrawalAgreementRespJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawalAgreementResp>() {

    /**
     * The key order fixes the indices that selectName returns: 0 is agreement_link and 1 is
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agreement_link", "fields")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "agreementLink")

    private val fieldsAdapter: JsonAdapter<List<WithdrawalAgreementResp.FieldResp>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, WithdrawalAgreementResp.FieldResp::class.java),
            emptySet(),
            "fields"
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(WithdrawalAgreementResp)".toString()
    }

    override fun fromJson(reader: JsonReader): WithdrawalAgreementResp {
        var agreementLink: String? = null
        var fields: List<WithdrawalAgreementResp.FieldResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For a key not in options, selectName returns -1 without consuming the key, so both
            // the name and its value are skipped. A repeated key simply overwrites the earlier
            // value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    agreementLink = this.stringAdapter.fromJson(reader)
                    if (agreementLink == null) {
                        throw Util.unexpectedNull("agreementLink", "agreement_link", reader)
                    }
                }

                1 -> {
                    fields = this.fieldsAdapter.fromJson(reader)
                    if (fields == null) {
                        throw Util.unexpectedNull("fields", "fields", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Presence is checked after endObject. For {} the error names agreement_link first, even
        // though fields is missing too.
        if (agreementLink == null) {
            throw Util.missingProperty("agreementLink", "agreement_link", reader)
        } else if (fields != null) {
            return WithdrawalAgreementResp(agreementLink, fields)
        } else {
            throw Util.missingProperty("fields", "fields", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WithdrawalAgreementResp?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("agreement_link")
            this.stringAdapter.toJson(writer, value_.agreementLink)
            writer.name("fields")
            this.fieldsAdapter.toJson(writer, value_.fields)
            writer.endObject()
            return
        }
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
}
