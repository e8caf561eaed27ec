/*
 * Reads and writes AllTermsResp with Moshi's streaming API and hands both lists to one shared
 * List<TermsResp> adapter, which parses each element as TermsResp. Both agreements and
 * terms_of_use must appear with non-null values, otherwise parsing throws; unknown keys are
 * skipped. The JSON key terms_of_use fills the Kotlin property terms, which is why the error calls
 * pass both names.
 */
package ru.selvotec.feature_terms_impl.terms.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_terms_api.terms.data.model.TermsResp

class AllTermsRespJsonAdapter(moshi: Moshi) : JsonAdapter<AllTermsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("agreements", "terms_of_use")

    /**
     * One adapter serves both fields because they share the List<TermsResp> type; the agreements
     * name passed here does not limit it to that key.
     */
    private val listAdapter: JsonAdapter<List<TermsResp>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TermsResp::class.java),
        emptySet(),
        "agreements",
    )

    /**
     * 34 is the length of GeneratedJsonAdapter(AllTermsResp): 20 + 1 + 12 + 1 characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter")
        append('(')
        append("AllTermsResp")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AllTermsResp {
        var agreements: List<TermsResp>? = null
        var terms: List<TermsResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is agreements and 1 is terms_of_use, following their order in options.
            when (reader.selectName(options)) {
                0 -> agreements = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("agreements", "agreements", reader)

                1 -> terms = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("terms", "terms_of_use", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty JSON array is accepted as an empty list; only an absent key throws here.
        return AllTermsResp(
            agreements = agreements ?: throw Util.missingProperty(
                "agreements", "agreements", reader
            ),
            terms = terms ?: throw Util.missingProperty("terms", "terms_of_use", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AllTermsResp?) {
        // A null value is rejected; callers that need null output wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agreements")
        listAdapter.toJson(writer, value_.agreements)
        writer.name("terms_of_use")
        listAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }
}
