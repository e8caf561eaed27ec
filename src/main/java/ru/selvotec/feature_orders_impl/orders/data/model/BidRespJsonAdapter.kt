/*
 * Reads and writes BidResp JSON, where the single order_id key must be present and non-null.
 * Parsing throws rather than building an object when that value is null or missing, and writing
 * emits only that key.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BidRespJsonAdapter(moshi: Moshi) : JsonAdapter<BidResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("order_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "orderId")

    /**
     * 29 is the exact length of GeneratedJsonAdapter(BidResp).
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("BidResp").append(')') }

    override fun fromJson(reader: JsonReader): BidResp? {
        reader.beginObject()
        var orderId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null stops parsing here; any other key goes to the -1 branch, so extra
                // fields in the response are ignored.
                0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
                    "order_id", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For input {} orderId is still null here, so missingProperty is thrown with both the
        // Kotlin name and the JSON name.
        return BidResp(
            orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader)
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
}
