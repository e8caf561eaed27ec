/*
 * Reads and writes StatementsPageRes JSON by hand, in the shape of Moshi's generated adapters.
 * fromJson walks the object's keys against a prepared Options table, hands the list to the adapter
 * for List<StatementRes>, and builds the page once the object ends.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StatementsPageResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementsPageRes>() {
    /**
     * selectName returns these indices: 0 for items, 1 for next_page_token, and -1 for any other
     * key, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "next_page_token")

    private val itemsAdapter: JsonAdapter<List<StatementRes>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StatementRes::class.java), emptySet(), "items")

    override fun fromJson(reader: JsonReader): StatementsPageRes {
        var items: List<StatementRes>? = null
        var nextPageToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // items must be present and non-null. A null value throws at once, and a missing
                // key throws after the object ends.
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                // A null token is consumed with nextNull and stays null, which marks the last
                // page.
                1 -> nextPageToken = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // If a key appears twice, its last value wins, because each occurrence overwrites the
        // local variable.
        return StatementsPageRes(items ?: throw Util.missingProperty("items", "items", reader), nextPageToken)
    }

    override fun toJson(writer: JsonWriter, value: StatementsPageRes?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.name("next_page_token").value(value.nextPageToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StatementsPageRes)"
}
