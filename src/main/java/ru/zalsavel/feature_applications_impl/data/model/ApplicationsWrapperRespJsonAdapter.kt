/*
 * Parses a page object for Moshi and requires both items and meta to be present and non-null. Keys
 * may arrive in any order. Each key is matched against the options table and passed either to a
 * list adapter for ApplicationResp or to the meta adapter that Moshi supplies. Required fields are
 * checked at two points: an explicit JSON null fails as soon as it is read, while a missing key
 * fails only after the whole object has been read.
 */
package ru.zalsavel.feature_applications_impl.data.model

import go.MessageFormatter
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.feature_applications_api.data.ApplicationResp

class ApplicationsWrapperRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApplicationsWrapperResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta")

    /**
     * The list type is built at runtime as a parameterized MutableList of ApplicationResp because
     * generic type arguments are erased.
     */
    private val itemsAdapter: JsonAdapter<List<ApplicationResp>> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ApplicationResp::class.java
        ), emptySet(), "items"
    )

    private val metaAdapter: JsonAdapter<ApplicationsMetaResp> = moshi.adapter(
        ApplicationsMetaResp::class.java, emptySet(),
        "meta"
    )

    override fun fromJson(reader: JsonReader): ApplicationsWrapperResp {
        var items: List<ApplicationResp>? = null
        var meta: ApplicationsMetaResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is items, 1 is meta, and -1 is any other key, which is skipped together with
            // its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "items",
                        "items",
                        reader
                    )
                }
                1 -> {
                    meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "meta",
                        "meta",
                        reader
                    )
                }
            }
        }
        reader.endObject()
        // Example: {"items":[],"meta":{"next_cursor":5},"extra":1} gives an empty list and cursor
        // 5, and extra is ignored. {"items":[]} arrives here with meta still null, so it throws
        // missingProperty for meta.
        return ApplicationsWrapperResp(
            items = items ?: throw Util.missingProperty("items", "items", reader),
            meta = meta ?: throw Util.missingProperty("meta", "meta", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ApplicationsWrapperResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, items before meta.
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("meta")
        metaAdapter.toJson(writer, value_.meta)
        writer.endObject()
    }

    override fun toString(): String {
        return MessageFormatter.buildString(45, "GeneratedJsonAdapter(ApplicationsWrapperResp)", "toString(...)")
    }
}
