/*
 * Converts BidResp to and from a JSON object whose only key, order_id, maps to orderId. Reading
 * fails if that key is absent or null. Writing refuses a null BidResp.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class BidRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BidResp>() {
    private val options = JsonReader.Options.of("order_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "orderId")

    override fun fromJson(reader: JsonReader): BidResp {
        var orderId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A value that is present but null throws immediately; a missing key is caught
                    // after the loop instead.
                    orderId = stringAdapter.fromJson(reader)
                    if (orderId == null) {
                        throw Util.unexpectedNull("orderId", "order_id", reader)
                    }
                }
                -1 -> {
                    // Any other key is skipped along with its value, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: the input {} ends the loop with orderId still null and throws missingProperty
        // here, naming both orderId and order_id.
        if (orderId == null) {
            throw Util.missingProperty("orderId", "order_id", reader)
        }
        return BidResp(
            orderId = orderId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BidResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_id")
        stringAdapter.toJson(writer, value_.orderId)
        writer.endObject()
    }

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("BidResp").append(')')
    }
}
