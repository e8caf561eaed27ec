/*
 * Converts JSON objects with "value" and "data" keys to and from
 * AddressSuggestionsResp.AddressSuggestionResp using Moshi. fromJson reads the keys in any order
 * into local variables and passes each value to an adapter taken from the Moshi instance. It
 * builds the object only after the JSON object is closed. Both properties are required, so a JSON
 * null or a missing key throws. toJson writes the two keys in a fixed order through the same
 * adapters.
 */
package ru.selvotec.feature_dadata.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

 class AddressSuggestionsResp_AddressSuggestionRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressSuggestionsResp.AddressSuggestionResp>() {
    /**
     * The order of these names sets the indices that the when branches in fromJson rely on: 0 is
     * value and 1 is data. selectName returns -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("value", "data")

    private val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "value")

    private val dataAdapter: JsonAdapter<AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp>
            = moshi.adapter(AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp::class.java,
        emptySet(), "data")

    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("AddressSuggestionsResp.AddressSuggestionResp")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AddressSuggestionsResp.AddressSuggestionResp {
        var value_: String? = null
        var data_: AddressSuggestionsResp.AddressSuggestionResp.AddressSuggestionsDataResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once through unexpectedNull instead of being treated as
                // absent. If a key repeats, the last value wins.
                0 -> value_ = valueAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("value__", "value", reader)
                1 -> data_ = dataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown keys are skipped together with their whole value, so extra fields in
                    // the response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only after endObject. For example, {"value":"x"} gets through the
        // loop and then throws missingProperty for "data".
        return AddressSuggestionsResp.AddressSuggestionResp(
            value_ ?: throw Util.missingProperty("value__", "value", reader),
            data_ ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddressSuggestionsResp.AddressSuggestionResp?) {
        // A null top-level object is rejected here. A caller that needs to write null must wrap
        // the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
