/*
 * Reads and writes MessageRes as a JSON object whose only key, "status", holds a nested object
 * decoded by Moshi's adapter for StatusRes. The nested adapter does all the work on the inner
 * object. This class only checks that the key is present and non-null, and skips any other keys.
 */
package ru.selvotec.features.selfemploymentconfirmation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class MessageResJsonAdapter(
    moshi: Moshi
): JsonAdapter<MessageRes>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    /**
     * This is resolved once per adapter instance, so the lookup is not repeated on every fromJson
     * call.
     */
    private val statusAdapter: JsonAdapter<StatusRes> = moshi.adapter(StatusRes::class.java,
        emptySet(), "status")

    public override fun fromJson(reader: JsonReader): MessageRes {
        var status: StatusRes? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = statusAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "status" key and "status": null both stop decoding with an exception, so
        // callers never receive a MessageRes without a status.
        return MessageRes(
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MessageRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * 32 = 21 for the prefix + 10 for "MessageRes" + 1 for ")".
     */
    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("MessageRes").append(')')
        }
}
