/*
 * Reads and writes a TechnicalSupportModuleResp as a JSON object with the keys title, is_active
 * and type. The per-field adapters are resolved from Moshi once, when the adapter is built.
 * fromJson collects the values by key index in any order, ignores unknown keys, and checks the
 * required fields once the object is closed. toJson writes the three keys in a fixed order.
 */
package ru.zalsavel.feature_more_impl.data.model.module

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TechnicalSupportModuleRespJsonAdapter(moshi: Moshi) : JsonAdapter<TechnicalSupportModuleResp>() {
    /**
     * The order here defines the indices 0, 1 and 2 that fromJson switches on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "is_active", "type")
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "title"
    )
    private val isActiveAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet<Annotation>(), "isActive"
    )
    private val typeAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(), "type"
    )

    /**
     * title may be missing or null. is_active and type must both be present and not null, or the
     * method throws.
     */
    override fun fromJson(reader: JsonReader): TechnicalSupportModuleResp {
        reader.beginObject()
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped, name and value alike, so extra server fields do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> title = titleAdapter.fromJson(reader)
                // An explicit null throws unexpectedNull right away. This is separate from an
                // absent key, which throws missingProperty after endObject. A key that repeats is
                // overwritten by its last value.
                1 -> isActive = isActiveAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("isActive", "is_active", reader)
                2 -> type = typeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
            }
        }
        reader.endObject()
        return TechnicalSupportModuleResp(
            title = title,
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TechnicalSupportModuleResp?) {
        // A null value throws instead of writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // title is always written, as a JSON null when it is absent.
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("is_active")
        // Writes the is_active value, then the "type" name
        MessageFormatter.writeBooleanThenName(value_.isActive, isActiveAdapter, writer, "type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String =
        MessageFormatter.buildString(48, "GeneratedJsonAdapter(TechnicalSupportModuleResp)", "toString(...)")
}
