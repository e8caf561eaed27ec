/*
 * Converts a ticket rating request to and from a JSON object with the keys "rating" and
 * "rating_comment", and both must be present as non-null strings. Reading stores each key in a
 * local as it appears and checks for missing keys only after the object closes, so key order does
 * not matter. Writing emits both keys in a fixed order.
 */
package ru.sollazo.feature_technical_support.tickets.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TicketRatingWrapperReq_TicketRatingReqJsonAdapter(moshi: Moshi) : JsonAdapter<TicketRatingWrapperReq.TicketRatingReq>() {

    /**
     * The index of each name here is the branch number in fromJson: 0 is "rating" and 1 is
     * "rating_comment".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rating", "rating_comment")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "rating")

    override fun fromJson(reader: JsonReader): TicketRatingWrapperReq.TicketRatingReq {
        var rating: String? = null
        var ratingComment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for an unknown key without consuming it. If the same key
            // appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    rating = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "rating", "rating", reader
                    )
                }
                1 -> {
                    ratingComment = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ratingComment",
                        "rating_comment",
                        reader
                    )
                }
                -1 -> {
                    // The name and then the value must both be skipped to keep the reader aligned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported here, after endObject. A key that was present with
        // JSON null was already rejected inside the loop.
        val localRating = rating ?: throw Util.missingProperty("rating", "rating", reader)
        val localRatingComment = ratingComment ?: throw Util.missingProperty(
            "ratingComment", "rating_comment", reader
        )
        return TicketRatingWrapperReq.TicketRatingReq(
            localRating, localRatingComment
        )
    }

    override fun toJson(writer: JsonWriter, value_: TicketRatingWrapperReq.TicketRatingReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rating")
        stringAdapter.toJson(writer, value_.rating)
        writer.name("rating_comment")
        stringAdapter.toJson(writer, value_.ratingComment)
        writer.endObject()
    }

    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("TicketRatingWrapperReq.TicketRatingReq")
            append(')')
        }
}
