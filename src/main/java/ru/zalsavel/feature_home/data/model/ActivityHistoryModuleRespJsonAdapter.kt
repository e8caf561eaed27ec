/*
 * Converts ActivityHistoryModuleResp to and from JSON through a Moshi JsonReader and JsonWriter.
 * It looks up one adapter per property type from the Moshi instance at construction and reuses
 * them on every call. fromJson reads keys in any order into local nullable variables and checks
 * the required ones only after the object closes. toJson writes all five keys in a fixed order.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.Types
import ru.zalsavel.feature_applications_api.data.ApplicationResp

class ActivityHistoryModuleRespJsonAdapter(moshi: Moshi) : JsonAdapter<ActivityHistoryModuleResp>() {
    /**
     * The key order here sets the indices selectName returns, 0 for title through 4 for
     * next_cursor, and the when branches below match on them, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
        "items", "next_cursor")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isActive")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    private val listOfApplicationRespAdapter: JsonAdapter<List<ApplicationResp>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApplicationResp::class.java),
        emptySet(), "items")

    /**
     * Uses the boxed Long class so a JSON null reads as null instead of needing a primitive
     * number.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "nextCursor")

    override fun fromJson(reader: JsonReader): ActivityHistoryModuleResp? {
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var items: List<ApplicationResp>? = null
        var nextCursor: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit null for isActive, type or
            // items throws at once, while a null title or next_cursor is kept.
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                3 -> items = listOfApplicationRespAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                        "items", reader)
                4 -> nextCursor = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops an unknown key together with its whole value, nested content included,
                    // so extra keys do not fail the parse.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared throw missingProperty here, which differs from the
        // unexpectedNull thrown for an explicit null; for example, {"type":"x","items":[]} fails
        // on isActive.
        return ActivityHistoryModuleResp(
            title = title,
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            items = items ?: throw Util.missingProperty("items", "items", reader),
            nextCursor = nextCursor
        )
    }

    override fun toJson(writer: JsonWriter, value: ActivityHistoryModuleResp?) {
        // To write a null, the adapter must be wrapped with nullSafe(), which handles null before
        // this method runs.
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
        listOfApplicationRespAdapter.toJson(writer, value.items)
        writer.name("next_cursor")
        nullableLongAdapter.toJson(writer, value.nextCursor)
        writer.endObject()
    }

    /**
     * The capacity 47 is the exact result length, 21 + 25 + 1 characters.
     */
    override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("ActivityHistoryModuleResp").append(')')
        }
}
