/*
 * Converts AttachmentResp to and from a JSON object keyed "file_id", "file_name", "file_size",
 * "mime_type" and "url". fromJson gathers the values into nullable locals, and after closing the
 * object it requires every key except "file_name". toJson writes all five keys in that order.
 * Strings pass through a required and a nullable String adapter, and the size passes through
 * Moshi's primitive long adapter.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperResp.TicketMessageResp.AttachmentResp

class TicketMessageWrapperResp_TicketMessageResp_AttachmentRespJsonAdapter(moshi: Moshi):
        JsonAdapter<AttachmentResp>() {
        private var options: JsonReader.Options = JsonReader.Options.of("file_id", "file_name",
    "file_size", "mime_type", "url")

        private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
    emptySet(), "fileId")

        private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "fileName")

        /**
         * javaPrimitiveType gives long.class; the !! holds because Long always has a primitive
         * counterpart on the JVM.
         */
        private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
    emptySet(), "fileSize")

        public override fun fromJson(reader: JsonReader): AttachmentResp {
        var fileId: String? = null
        var fileName: String? = null
        // The size is boxed here only so that "not seen yet" can be told apart from a real size
        // such as 0.
        var fileSize: Long? = null
        var mimeType: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each required key fails at once if it is present with a null value, and the
                // error names both the Kotlin property and the JSON key.
                0 -> fileId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileId",
            "file_id", reader)
                1 -> fileName = nullableStringAdapter.fromJson(reader)
                2 -> fileSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize",
            "file_size", reader)
                3 -> mimeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mimeType",
            "mime_type", reader)
                4 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"file_id":"f","file_size":512,"mime_type":"image/png","url":"u"} builds an
        // attachment with fileName null. Leaving out "url" instead throws a missing-property error
        // that names url for both the property and the key.
        return AttachmentResp(
            fileId = fileId ?: throw Util.missingProperty("fileId", "file_id", reader),
            fileName = fileName ,
            fileSize = fileSize ?: throw Util.missingProperty("fileSize", "file_size", reader),
            mimeType = mimeType ?: throw Util.missingProperty("mimeType", "mime_type", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

        public override fun toJson(writer: JsonWriter, value_: AttachmentResp?) {
        // Writing requires a non-null attachment; use nullSafe() on this adapter when null must be
        // written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("file_id")
        stringAdapter.toJson(writer, value_.fileId)
        writer.name("file_name")
        nullableStringAdapter.toJson(writer, value_.fileName)
        writer.name("file_size")
        longAdapter.toJson(writer, value_.fileSize)
        writer.name("mime_type")
        stringAdapter.toJson(writer, value_.mimeType)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

        /**
         * 79 = 21 for the prefix + 57 for the dotted type name + 1.
         */
        public override fun toString(): String = buildString(79) {
            append("GeneratedJsonAdapter(").append("TicketMessageWrapperResp.TicketMessageResp.AttachmentResp")
                .append(')')
        }
    }
