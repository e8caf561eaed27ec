/*
 * Reads and writes FeedbackSupportModuleResp as a JSON object with title, is_active, type and
 * link. fromJson matches each key by index against options, keeps values in nullable locals and
 * builds the model after endObject. Only is_active and type are enforced. toJson emits all four
 * keys in a fixed order. Nullable strings go through one shared String adapter.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class FeedbackSupportModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FeedbackSupportModuleResp>() {

    /**
     * Indexes 0 to 3 follow this order, and the when in fromJson maps them to title, is_active,
     * type and link.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "is_active", "type", "link"
    )

    /**
     * This nullable String adapter serves both title and link, because both are String? and need
     * the same null handling.
     */
    private val titleAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    private val isActiveAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isActive")

    private val typeAdapter = moshi.adapter<String>(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): FeedbackSupportModuleResp {
        // Every local starts as null; the checks after the loop turn a still-null required local
        // into a missingProperty error.
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var link: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                1 -> isActive =
                    isActiveAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "isActive", "is_active", reader
                    )
                2 -> type =
                    typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                // link is read with titleAdapter, so an absent or JSON-null link leaves null and
                // never throws.
                3 -> link = titleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra server fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"is_active":true,"type":"t"} builds an object with null title and null
        // link, while dropping type throws missingProperty.
        return FeedbackSupportModuleResp(
            title = title,
            isActive = isActive ?: throw missingProperty("isActive", "is_active", reader),
            type = type ?: throw missingProperty("type", "type", reader),
            link = link
        )
    }

    override fun toJson(writer: JsonWriter, value_: FeedbackSupportModuleResp?) {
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
        writer.name("link")
        // link is written with the same nullable String adapter used for title.
        titleAdapter.toJson(writer, value_.link)
        writer.endObject()
    }

    /**
     * 47 = 21 characters of "GeneratedJsonAdapter(" + 25 of "FeedbackSupportModuleResp" + 1 for
     * ')'.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("FeedbackSupportModuleResp").append(')')
    }
}
