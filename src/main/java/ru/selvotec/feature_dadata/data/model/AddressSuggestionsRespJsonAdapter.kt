/*
 * Reads and writes AddressSuggestionsResp as a JSON object whose only recognised key is
 * suggestions. The list and its elements go to a List adapter that Moshi builds from the element
 * type. Element parsing therefore follows whatever adapter Moshi resolves for
 * AddressSuggestionResp. Unknown keys are skipped, and the suggestions key must be present and
 * non-null.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AddressSuggestionsRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressSuggestionsResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("suggestions")

    /**
     * Types.newParameterizedType builds the List<AddressSuggestionResp> type at runtime, because a
     * plain class literal would lose the element type.
     */
    private val suggestionsAdapter: JsonAdapter<List<AddressSuggestionsResp.AddressSuggestionResp>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AddressSuggestionsResp.AddressSuggestionResp::class.java
            ),
            emptySet(),
            "suggestions"
        )

    override fun toString(): String = "GeneratedJsonAdapter(AddressSuggestionsResp)"

    override fun fromJson(reader: JsonReader): AddressSuggestionsResp {
        var suggestions: List<AddressSuggestionsResp.AddressSuggestionResp>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for suggestions fails here at once with an unexpected-null error.
                0 -> suggestions = suggestionsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("suggestions", "suggestions", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"suggestions":[]} yields an empty list, while {} fails here with a
        // missing-property error.
        return AddressSuggestionsResp(
            suggestions = suggestions ?: throw Util.missingProperty(
                "suggestions",
                "suggestions",
                reader
            )
        )
    }

    /**
     * The list is written as is under the suggestions key, and each element is handled by the same
     * list adapter used for reading.
     */
    override fun toJson(writer: JsonWriter, value: AddressSuggestionsResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("suggestions")
        suggestionsAdapter.toJson(writer, value.suggestions)
        writer.endObject()
    }
}
