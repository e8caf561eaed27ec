/*
 * Converts one suggestion object between JSON and AddressSuggestionResp, delegating the value
 * string to a String adapter and the nested data object to the adapter Moshi resolves for that
 * type. Both fields are required. The read loop collects them in any key order, then the
 * constructor call checks that each was seen. Unknown keys are skipped, and a repeated key
 * overwrites the earlier value.
 */
package ru.zalsavel.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AddressSuggestionsResp_AddressSuggestionRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressSuggestionsResp.AddressSuggestionResp>() {

    /**
     * selectName returns 0 for value and 1 for data, so this order must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "value"
    )

    private val dataAdapter: JsonAdapter<AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp> =
        moshi.adapter(
            AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp::class.java,
            emptySet(), "data"
        )

    override fun fromJson(reader: JsonReader): AddressSuggestionsResp.AddressSuggestionResp {
        var value: String? = null
        var data: AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {"value":null,"data":{}} throws here at once, while {"data":{}} without
                // value reads through and throws missingProperty at the end.
                0 ->
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "value__",
                        "value", reader
                    )
                1 ->
                    data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "data_",
                        "data", reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when both keys are absent only the value error is
        // reported.
        return AddressSuggestionsResp.AddressSuggestionResp(
            value = value ?: throw Util.missingProperty("value__", "value", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AddressSuggestionsResp.AddressSuggestionResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        // Output always has value before data, whatever order the input used.
        stringAdapter.toJson(writer, value.value)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(")
        append("AddressSuggestionsResp.AddressSuggestionResp")
        append(')')
    }
}
