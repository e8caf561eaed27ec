/*
 * Reads and writes AgreementsInfoResp as a JSON object with the keys page and agreements, and
 * hands each value to an adapter fetched from Moshi once at construction. Reading walks the object
 * key by key, rejects explicit nulls at once and skips unknown keys. Only after the closing brace
 * does it check that both required keys were seen.
 */
package ru.zalsavel.feature_agreements_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.AgreementResp
import ru.zalsavel.feature_agreements_impl.data.model.AgreementsInfoResp.PageResp

internal class AgreementsInfoRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgreementsInfoResp>() {

    /**
     * The order sets the indices selectName returns: page is 0 and agreements is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page", "agreements")

    private val pageRespAdapter: JsonAdapter<PageResp> =
        moshi.adapter(PageResp::class.java, emptySet(), "page")

    private val listOfAgreementRespAdapter: JsonAdapter<List<AgreementResp>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AgreementResp::class.java
            ), emptySet(), "agreements"
        )

    override fun fromJson(reader: JsonReader): AgreementsInfoResp {
        var page: PageResp? = null
        var agreements: List<AgreementResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws JsonDataException naming the property and the reader
                    // path, without waiting for the missing-key check.
                    page = pageRespAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "page", "page",
                        reader
                    )
                }

                1 -> agreements = listOfAgreementRespAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "agreements", "agreements",
                    reader
                )
                else -> {
                    // selectName returns -1 without consuming an unmatched name, so the name has
                    // to be skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so an enclosing reader resumes at the next token.
        reader.endObject()
        // A key never seen leaves its local null; for example, an object holding only page fails
        // here on agreements.
        return AgreementsInfoResp(
            page = page ?: throw missingProperty("page", "page", reader),
            agreements = agreements ?: throw missingProperty("agreements", "agreements", reader)
        )
    }

    /**
     * Null is refused outright, and callers that need null output wrap this adapter with
     * nullSafe(); keys are always written page first, then agreements.
     */
    override fun toJson(writer: JsonWriter, value: AgreementsInfoResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        pageRespAdapter.toJson(writer, value.page)
        writer.name("agreements")
        listOfAgreementRespAdapter.toJson(writer, value.agreements)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AgreementsInfoResp)"
}
