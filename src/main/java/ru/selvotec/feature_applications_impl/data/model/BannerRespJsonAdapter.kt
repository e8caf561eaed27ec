/*
 * Converts BannerResp to and from a JSON object with one optional "message" string, reading keys
 * by matching them against a prepared options list and reading or writing the value through
 * Moshi's nullable String adapter.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

/**
 * ADAPTER
 */
class BannerRespJsonAdapter(moshi: Moshi) : JsonAdapter<BannerResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(java.lang.String::class.java, emptySet(), "message")

    override fun fromJson(reader: JsonReader): BannerResp? {
        reader.beginObject()
        var message: String? = null
        while (reader.hasNext()) {
            // selectName gives 0 for "message" and -1 for any other key, whose name and value are
            // skipped so that extra fields never break parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    message = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing or JSON-null "message" both give BannerResp(message = null).
        return BannerResp(message = message)
    }

    override fun toJson(writer: JsonWriter, value_: BannerResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BannerResp)"
}
