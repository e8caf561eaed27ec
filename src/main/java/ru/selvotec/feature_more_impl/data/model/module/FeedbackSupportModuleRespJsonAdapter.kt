/*
 * Converts FeedbackSupportModuleResp to and from a JSON object with the keys title, is_active,
 * type and link. fromJson reads the keys in any order and skips unknown ones. It checks the
 * required is_active and type only once the object is closed; title and link are optional. The
 * nullable String adapter built for title is reused for link in both directions, so the two fields
 * share the same null handling.
 */
package ru.selvotec.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeedbackSupportModuleRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FeedbackSupportModuleResp>() {
    /**
     * Indices 0 to 3 map to title, is_active, type and link in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
            "link")

    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val isActiveAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isActive")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    override fun fromJson(reader: JsonReader): FeedbackSupportModuleResp {
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        // Stays null when link is absent, and a JSON null also leaves it null.
        var link: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> isActive = isActiveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                2 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                // Uses the same adapter as title, so unlike type there is no null check.
                3 -> link = titleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"is_active":true,"type":"t","link":"u"} gives a null title and link "u".
        // Leaving out type throws missingProperty naming type.
        return FeedbackSupportModuleResp(
                title = title,
                isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                link = link
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackSupportModuleResp?) {
        // Null values must go through a nullSafe() wrapper instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("is_active")
        isActiveAdapter.toJson(writer, value_.isActive)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        // Link is written after type, through the same adapter as title, even when it is null.
        writer.name("link")
        titleAdapter.toJson(writer, value_.link)
        writer.endObject()
    }

    /**
     * Capacity 47 = 21 for the prefix + 25 for "FeedbackSupportModuleResp" + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(")
        append("FeedbackSupportModuleResp")
        append(')')
    }
}
