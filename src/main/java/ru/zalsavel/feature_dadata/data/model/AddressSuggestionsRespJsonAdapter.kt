/*
 * Reads and writes the top-level suggestions object with Moshi, handing the array to a list
 * adapter taken from the Moshi instance, which in turn resolves the per-suggestion adapter.
 * Reading walks the object's keys once, keeps the last suggestions value seen and skips every
 * other key. Writing emits only that one key.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AddressSuggestionsRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressSuggestionsResp>() {

    /**
     * selectName returns 0 for this single name and -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("suggestions")

    private val suggestionsAdapter: JsonAdapter<List<AddressSuggestionsResp.AddressSuggestionResp>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AddressSuggestionsResp.AddressSuggestionResp::class.java
            ),
            emptySet(),
            "suggestions"
        )

    override fun fromJson(reader: JsonReader): AddressSuggestionsResp {
        var suggestions: List<AddressSuggestionsResp.AddressSuggestionResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for suggestions fails at once via unexpectedNull, whereas a missing key
            // fails only after the object ends, via missingProperty below.
            when (reader.selectName(options)) {
                0 ->
                    suggestions = suggestionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "suggestions",
                        "suggestions",
                        reader
                    )
                -1 -> {
                    // Skipping both the name and the whole value, nested objects included, keeps
                    // the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AddressSuggestionsResp(
            suggestions = suggestions ?: throw Util.missingProperty(
                "suggestions",
                "suggestions",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: AddressSuggestionsResp?) {
        // Null input is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestions")
        suggestionsAdapter.toJson(writer, value.suggestions)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(")
        append("AddressSuggestionsResp")
        append(')')
    }
}
