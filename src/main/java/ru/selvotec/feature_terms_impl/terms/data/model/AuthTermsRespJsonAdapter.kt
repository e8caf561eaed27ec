/*
 * Reads and writes AuthTermsResp with Moshi's streaming API. fromJson looks for terms_of_use
 * alone, parses its array through a List<TermsResp> adapter and skips every other key. The key
 * must be present with a non-null value, while an empty array gives an empty list. toJson writes
 * the list back under terms_of_use.
 */
package ru.selvotec.feature_terms_impl.terms.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_terms_api.terms.data.model.TermsResp

class AuthTermsRespJsonAdapter(moshi: Moshi) : JsonAdapter<AuthTermsResp>() {
    /**
     * With a single option, selectName returns 0 for terms_of_use and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("terms_of_use")

    private val listAdapter: JsonAdapter<List<TermsResp>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TermsResp::class.java),
        emptySet(),
        "terms",
    )

    /**
     * 35 is the length of GeneratedJsonAdapter(AuthTermsResp): 20 + 1 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter")
        append('(')
        append("AuthTermsResp")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AuthTermsResp {
        var terms: List<TermsResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> terms = listAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("terms", "terms_of_use", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject, so a body such as {} throws a missing-property error that names
        // both terms and terms_of_use.
        return AuthTermsResp(terms = terms ?: throw Util.missingProperty("terms", "terms_of_use", reader))
    }

    override fun toJson(writer: JsonWriter, value_: AuthTermsResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("terms_of_use")
        listAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }
}
