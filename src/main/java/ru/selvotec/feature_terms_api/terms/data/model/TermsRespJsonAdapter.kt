/*
 * Converts TermsResp to and from JSON with Moshi's streaming reader and writer. fromJson collects
 * each known key into a nullable local, skips unknown keys, and builds the object only after the
 * closing brace, so key order in the input does not matter. title and url must be present and
 * non-null, while signed_at may be absent or null. toJson writes the three keys in a fixed order.
 */
package ru.selvotec.feature_terms_api.terms.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class TermsRespJsonAdapter(moshi: Moshi) : JsonAdapter<TermsResp>() {
    /**
     * selectName returns the index of the matching string here, so 0, 1 and 2 stand for title, url
     * and signed_at; reordering these strings would change which when branch below handles each
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "url", "signed_at")

    // Shared by the non-null "title" and "url" fields
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )

    /**
     * Its result is stored without a null check, so a JSON null or a missing signed_at both end up
     * as a null signedAt.
     */
    private val signedAtAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "signedAt",
    )

    /**
     * 31 is the exact length of GeneratedJsonAdapter(TermsResp): 20 + 1 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter")
        append('(')
        append("TermsResp")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TermsResp {
        var title: String? = null
        var url: String? = null
        var signedAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not listed in options gives -1; a repeated key overwrites the value read
            // earlier.
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)

                1 -> url = titleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)

                2 -> signedAt = signedAtAdapter.fromJson(reader)

                -1 -> {
                    // Both the name and its value must be skipped so the reader is left at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required checks run after endObject, so {"title":"A"} fails with a missing-property
        // error for url rather than giving a partial object.
        return TermsResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            signedAt = signedAt
        )
    }

    override fun toJson(writer: JsonWriter, value_: TermsResp?) {
        // A null value is rejected; callers that need null output wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("url")
        titleAdapter.toJson(writer, value_.url)
        writer.name("signed_at")
        signedAtAdapter.toJson(writer, value_.signedAt)
        writer.endObject()
    }
}
