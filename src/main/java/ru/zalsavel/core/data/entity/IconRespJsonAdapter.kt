/*
 * Converts IconResp to and from a JSON object with Moshi, mapping the keys normal, url and overlay
 * to the constructor arguments in that order. fromJson walks the object key by key, stores each
 * known value in a local and builds the IconResp only after the object closes. toJson writes the
 * three keys back in fixed order. Both field adapters are fetched from the given Moshi once, in
 * the constructor, and reused on every call.
 */
package ru.zalsavel.core.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IconRespJsonAdapter(moshi: Moshi) : JsonAdapter<IconResp>() {
    /**
     * The indexes 0, 1 and 2 that selectName returns follow this key order, so the when branches
     * in fromJson must stay aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("normal", "url", "overlay")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "normal")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "overlay")

    override fun fromJson(reader: JsonReader): IconResp {
        var normal: String? = null
        var url: String? = null
        var overlay: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> normal = nullableStringAdapter.fromJson(reader)
                1 -> url = nullableStringAdapter.fromJson(reader)
                2 -> overlay = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("overlay", "overlay", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // overlay is the only required key: if it is absent, this throws a JsonDataException even
        // when normal and url were read.
        return IconResp(
                normal,
                url,
                overlay ?: throw Util.missingProperty("overlay", "overlay", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value_: IconResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("normal")
        nullableStringAdapter.toJson(writer, value_.normal)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("overlay")
        booleanAdapter.toJson(writer, value_.overlay)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(IconResp)"
}
