/*
 * Converts between JSON and BalancesWrapperResp using Moshi's streaming reader and writer. The
 * list itself goes through an adapter for List<BalanceResp> that the supplied Moshi instance
 * provides. Reading matches field names against a prepared options table, and writing emits the
 * single field.
 */
package ru.zalsavel.feature_balances_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.zalsavel.feature_balances_api.data.model.BalanceResp

/**
 * Moshi adapter for [BalancesWrapperResp] with a single required `items` list.
 */
class BalancesWrapperRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalancesWrapperResp>() {

    /**
     * selectName returns 0 for items because it is the only entry in this table, and returns -1
     * for any other name.
     */
    private val options = JsonReader.Options.of("items")
    private val itemsAdapter: JsonAdapter<List<BalanceResp>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, BalanceResp::class.java),
        emptySet(),
        "items"
    )

    override fun fromJson(reader: JsonReader): BalancesWrapperResp {
        var items: List<BalanceResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null items value fails here, while a missing key fails only after
                // endObject.
                0 -> items = itemsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("items", "items", reader)
                else -> {
                    // Both the name and the value of an unknown key are skipped, so extra fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BalancesWrapperResp(
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BalancesWrapperResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BalancesWrapperResp)"
}
