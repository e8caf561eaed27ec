/*
 * Turns a JSON object into a BannerResp holding an optional message, and writes it back out. Only
 * the message key is read and every other key is skipped. Nothing is required, so an empty object
 * still yields a BannerResp.
 */
package ru.zalsavel.feature_applications_impl.data.model

import ru.selvotec.feature_applications_impl.data.model.BannerResp

import go.MessageFormatter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")

    /**
     * The adapter is typed as nullable, so an absent message key leaves message null.
     */
    private val messageAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "message"
    )

    override fun fromJson(reader: JsonReader): BannerResp {
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If the message key repeats, the later value overwrites the earlier one.
                0 -> message = messageAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BannerResp(message = message)
    }

    override fun toJson(writer: JsonWriter, value_: BannerResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        // The message name is always written. A null message is then written or dropped according
        // to the writer's serializeNulls setting.
        messageAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    /**
     * Gives only a label for the adapter; it plays no part in reading or writing JSON.
     */
    override fun toString(): String {
        return MessageFormatter.buildString(32, "GeneratedJsonAdapter(BannerResp)", "toString(...)")
    }
}
