/*
 * Converts BalanceListModuleResp to and from JSON with adapters fetched once from Moshi at
 * construction. fromJson takes keys in any order and requires all four. It throws as soon as one
 * is an explicit null, and after the object ends if one never appeared. toJson writes them back in
 * a fixed order.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.Types
import ru.zalsavel.feature_balances_api.data.model.BalanceResp

class BalanceListModuleRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceListModuleResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
        "items")

    /**
     * Shared by title and type, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isActive")

    private val listOfBalanceRespAdapter: JsonAdapter<List<BalanceResp>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BalanceResp::class.java),
        emptySet(), "items")

    override fun fromJson(reader: JsonReader): BalanceListModuleResp? {
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var items: List<BalanceResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index from options, 0 for title through 3 for items,
            // or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                // A null items value throws, while an empty array yields an empty list.
                3 -> items = listOfBalanceRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                        "items", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips unknown keys along with their values so extra fields do not break
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"title":"t","type":"x"}, this throws missingProperty for isActive, the first absent
        // field checked.
        return BalanceListModuleResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BalanceListModuleResp?) {
        // Null must be handled by a nullSafe() wrapper; this method rejects it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("items")
        listOfBalanceRespAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * 43 is the exact result length, 21 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("BalanceListModuleResp").append(')')
        }
}
