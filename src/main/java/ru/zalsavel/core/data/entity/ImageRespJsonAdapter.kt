/*
 * Converts ImageResp to and from a JSON object whose light_url and dark_url strings are both
 * required. fromJson collects each value into a nullable local and ignores unknown keys. It throws
 * if either value is null or absent. toJson writes both keys in order.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImageRespJsonAdapter(moshi: Moshi) : JsonAdapter<ImageResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("light_url", "dark_url")

    /**
     * One String adapter serves both fields, and Moshi's String adapter is null-safe, so a JSON
     * null comes back as null and is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "lightUrl")

    override fun fromJson(reader: JsonReader): ImageResp {
        var lightUrl: String? = null
        var darkUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> lightUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lightUrl", "light_url", reader)
                1 -> darkUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("darkUrl", "dark_url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"light_url":"a"} reaches here with darkUrl still null and throws
        // missingProperty naming dark_url.
        return ImageResp(
                lightUrl ?: throw Util.missingProperty("lightUrl", "light_url", reader),
                darkUrl ?: throw Util.missingProperty("darkUrl", "dark_url", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: ImageResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("light_url")
        stringAdapter.toJson(writer, value_.lightUrl)
        writer.name("dark_url")
        stringAdapter.toJson(writer, value_.darkUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ImageResp)"
}
