/*
 * Reads and writes TaxesModuleResp as a JSON object with Moshi's streaming API. It requests a
 * BigDecimal adapter from the Moshi instance, so how numbers are parsed and written depends on the
 * adapter registered there. fromJson collects the four fields in any key order and checks the
 * required ones after endObject; only title is optional. toJson writes title, is_active, type and
 * value in that order.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import go.MessageFormatter
import java.math.BigDecimal

/**
 * [JsonAdapter] for [TaxesModuleResp].
 */
public class TaxesModuleRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaxesModuleResp>() {

    /**
     * Index 3 maps to the JSON key value, and the key on the wire for isActive is is_active.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "is_active", "type",
            "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isActive")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter(BigDecimal::class.java,
            emptySet(), "value")

    @Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): TaxesModuleResp {
        var title: String? = null
        var isActive: Boolean? = null
        var type: String? = null
        var value_: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys, such as a camel-case isActive, are skipped together with their
                    // values.
                    reader.skipName()
                    reader.skipValue()
                }
                // A null or absent title stays null; every other field is required.
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "is_active", reader)
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                // A JSON null for value is rejected here, while a missing value key is rejected
                // only after the loop.
                3 -> value_ = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                        "value", reader)
            }
        }
        reader.endObject()
        // For {"is_active":true,"type":"t","value":1.5}, title is null and value comes from the
        // BigDecimal adapter; dropping type throws missingProperty.
        return TaxesModuleResp(
            title = title,
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            value = value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: TaxesModuleResp?): Unit {
        if (value == null) {
            // Null input throws, so callers that may pass null need the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("is_active")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("value")
        bigDecimalAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    public override fun toString(): String = MessageFormatter.buildString(37,
            "GeneratedJsonAdapter(TaxesModuleResp)", "toString(...)")
}
