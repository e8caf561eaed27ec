/*
 * Converts BalanceModuleResp to and from JSON and hands the nested data object to the
 * BalanceDataResp adapter obtained from Moshi. All four keys are required on read, in any order.
 * toJson writes them in a fixed order and recurses into data.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class BalanceModuleRespJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceModuleResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
        "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isActive")

    /**
     * Resolved through Moshi, so any failure inside BalanceDataResp, such as a missing messages
     * key, surfaces while this module's data key is read.
     */
    private val balanceDataRespAdapter: JsonAdapter<BalanceDataResp> =
        moshi.adapter(BalanceDataResp::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): BalanceModuleResp? {
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var data: BalanceDataResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 3 is data; any other unmatched key gives -1 and is skipped.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                // The error reports name the property data_, while the JSON key is data.
                3 -> data = balanceDataRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked in declaration order, so when several keys are absent the
        // error names the first one, title before data.
        return BalanceModuleResp(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BalanceModuleResp?) {
        // Rejects null; a nullSafe() wrapper is needed to write it.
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
        writer.name("data")
        balanceDataRespAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 39 is the exact result length, 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("BalanceModuleResp").append(')')
        }
}
