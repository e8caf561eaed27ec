/*
 * Converts PciDssResp to and from a JSON object keyed is_active and widget_url. Reading matches
 * keys against options by index, so index 0 fills isActive and index 1 fills widgetUrl. Unknown
 * keys are skipped and a repeated key overwrites the earlier one. If either field is null or
 * absent, it throws a Moshi data error naming both the property and the JSON key. Writing opens
 * with the is_active name and closes the object after the widget_url value. A null value must be
 * wrapped with nullSafe() by the caller.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import go.MessageFormatter

internal class PciDssRespJsonAdapter(moshi: Moshi) : JsonAdapter<PciDssResp>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("is_active", "widget_url")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isActive")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "widgetUrl")

    override fun toString(): String = "GeneratedJsonAdapter(PciDssResp)"

    override fun fromJson(reader: JsonReader): PciDssResp {
        var isActive: Boolean? = null
        var widgetUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> isActive = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isActive", "is_active", reader)
                1 -> widgetUrl = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("widgetUrl", "widget_url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is checked only once the whole object has been consumed, so a payload such as
        // {"is_active": true} passes the loop and then throws here for widget_url.
        return PciDssResp(
            isActive = isActive ?: throw Util.missingProperty("isActive", "is_active", reader),
            widgetUrl = widgetUrl ?: throw Util.missingProperty("widgetUrl", "widget_url", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PciDssResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_active")
        MessageFormatter.writeBooleanThenName(value.isActive, booleanAdapter, writer, "widget_url")
        stringAdapter.toJson(writer, value.widgetUrl)
        writer.endObject()
    }
}
