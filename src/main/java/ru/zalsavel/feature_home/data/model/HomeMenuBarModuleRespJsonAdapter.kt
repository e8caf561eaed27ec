/*
 * Reads and writes HomeMenuBarModuleResp as a JSON object with Moshi's streaming API. Adapters for
 * each field type are fetched once at construction. These include a List<HomeMenuBarItemResp>
 * adapter, which decodes each element with the item adapter Moshi supplies. fromJson gathers
 * values into locals in any key order and enforces the required fields after endObject. toJson
 * emits title, is_active, type and items in that order.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import go.MessageFormatter
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [HomeMenuBarModuleResp].
 */
public class HomeMenuBarModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HomeMenuBarModuleResp>() {

    /**
     * Indices 0 to 3 follow this order and must stay aligned with the when branches; the key on
     * the wire is is_active, not isActive.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
            "items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isActive")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * Types.newParameterizedType builds the List<HomeMenuBarItemResp> type, so Moshi returns a
     * list adapter that decodes each element in turn.
     */
    private val listOfHomeMenuBarItemRespAdapter: JsonAdapter<List<HomeMenuBarItemResp>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, HomeMenuBarItemResp::class.java),
            emptySet(), "items")

    @Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): HomeMenuBarModuleResp {
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var items: List<HomeMenuBarItemResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys, including a camel-case isActive, are skipped together
                    // with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                // title is the only optional field: a null value and a missing key both leave it
                // null.
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                // An explicit null list is rejected, but an empty array [] is accepted and yields
                // an empty list.
                3 -> items = listOfHomeMenuBarItemRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "items", "items", reader)
            }
        }
        reader.endObject()
        // Required fields are checked only here, so {"is_active":true,"type":"t"} is read in full
        // and then throws missingProperty for items.
        return HomeMenuBarModuleResp(
            title = title,
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: HomeMenuBarModuleResp?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("items")
        listOfHomeMenuBarItemRespAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    public override fun toString(): String = MessageFormatter.buildString(43,
            "GeneratedJsonAdapter(HomeMenuBarModuleResp)", "toString(...)")
}
