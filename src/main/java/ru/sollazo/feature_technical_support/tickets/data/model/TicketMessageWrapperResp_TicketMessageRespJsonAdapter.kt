/*
 * Maps one ticket message between JSON with snake_case keys and TicketMessageResp. fromJson stores
 * each known key in a local nullable variable, skips unknown keys and closes the object. Only then
 * does it check that "message_id" and "created_at" were seen, and it passes the other fields on as
 * possibly null. Values are decoded by four delegates obtained once from Moshi: required strings,
 * nullable strings, a boxed Boolean and a list of attachments, which uses the attachment adapter
 * for each element. toJson writes all nine keys in a fixed order.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperResp.TicketMessageResp
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperResp.TicketMessageResp.AttachmentResp

class TicketMessageWrapperResp_TicketMessageRespJsonAdapter(moshi: Moshi):
    JsonAdapter<TicketMessageResp>() {
        /**
         * A name's position in this list is the index selectName returns, from 0 for "message_id"
         * to 8 for "attachments". Reordering the names without the branches sends values to the
         * wrong fields.
         */
        private var options: JsonReader.Options = JsonReader.Options.of("message_id", "user_id",
        "staff_id", "content", "content_html", "created_at", "is_viewed", "message_type",
        "attachments")

        private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

        private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "userId")

        /**
         * javaObjectType asks for the boxed java.lang.Boolean, so a JSON null for "is_viewed" can
         * decode to null.
         */
        private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isViewed")

        /**
         * Types.newParameterizedType builds the List<AttachmentResp> type, so Moshi returns a
         * collection adapter that decodes each array element with the AttachmentResp adapter.
         */
        private val attachmentListAdapter: JsonAdapter<List<AttachmentResp>> =
            moshi.adapter<List<AttachmentResp>>(Types.newParameterizedType(List::class.java,
        AttachmentResp::class.java), emptySet(), "attachments")

        public override fun fromJson(reader: JsonReader): TicketMessageResp {
        var id: String? = null
        var userId: String? = null
        var staffId: String? = null
        var content: String? = null
        var contentHtml: String? = null
        var createdAt: String? = null
        var isViewed: Boolean? = null
        var messageType: String? = null
        var attachments: List<AttachmentResp>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A "message_id" that is present but null fails here; a missing one fails in the
                // constructor call after endObject.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
        "message_id", reader)
                1 -> userId = nullableStringAdapter.fromJson(reader)
                2 -> staffId = nullableStringAdapter.fromJson(reader)
                3 -> content = nullableStringAdapter.fromJson(reader)
                4 -> contentHtml = nullableStringAdapter.fromJson(reader)
                5 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
        "created_at", reader)
                6 -> isViewed = booleanAdapter.fromJson(reader)
                // The "message_type" value goes into the local messageType and reaches the
                // constructor as type.
                7 -> messageType = nullableStringAdapter.fromJson(reader)
                8 -> attachments = attachmentListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"message_id":"7","created_at":"t","extra":1} gives id "7", createdAt "t" and
        // the other seven properties null; "extra" is skipped.
        return TicketMessageResp(
            id = id ?: throw Util.missingProperty("id", "message_id", reader),
            userId = userId ,
            staffId = staffId ,
            content = content ,
            contentHtml = contentHtml,
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            isViewed = isViewed,
            type = messageType ,
            attachments = attachments ,
        )
    }

        public override fun toJson(writer: JsonWriter, value_: TicketMessageResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("staff_id")
        nullableStringAdapter.toJson(writer, value_.staffId)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("content_html")
        nullableStringAdapter.toJson(writer, value_.contentHtml)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("is_viewed")
        // Whether a null property such as isViewed appears in the output depends on the writer's
        // serializeNulls setting.
        booleanAdapter.toJson(writer, value_.isViewed)
        writer.name("message_type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("attachments")
        attachmentListAdapter.toJson(writer, value_.attachments)
        writer.endObject()
    }

        public override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("TicketMessageWrapperResp.TicketMessageResp")
        append(')') }
}
