/*
 * Converts AcquiringUpdatePaymentStatusReq to and from a JSON object with two required string
 * keys, order_id and status, through Moshi. Reading matches each key against a prebuilt option
 * table, keeps the values in locals, skips unknown keys, and builds the object only once the whole
 * object has been read. Writing emits both keys in a fixed order. Both directions share one String
 * adapter taken from the Moshi instance at construction.
 */
package ru.selvotec.feature_acquiring_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

// GeneratedJsonAdapter for AcquiringUpdatePaymentStatusReq
class AcquiringUpdatePaymentStatusReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AcquiringUpdatePaymentStatusReq>() {
    /**
     * The position in this table is what selectName returns: 0 for order_id, 1 for status, and -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("order_id", "status")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "orderId"
    )

    override fun fromJson(reader: JsonReader): AcquiringUpdatePaymentStatusReq {
        var orderId: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    orderId = stringAdapter.fromJson(reader)
                    // A present key whose value is null fails here, naming both the Kotlin
                    // property and the JSON key; an absent key is caught after the loop.
                    if (orderId == null) throw Util.unexpectedNull("orderId", "order_id", reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) throw Util.unexpectedNull("status", "status", reader)
                }
                -1 -> {
                    // An unknown key is consumed together with its value, so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys may arrive in any order; if either never appeared, missingProperty is thrown, e.g.
        // {"order_id":"1"} fails on status.
        return AcquiringUpdatePaymentStatusReq(
            orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AcquiringUpdatePaymentStatusReq?) {
        // A null value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_id")
        stringAdapter.toJson(writer, value.orderId)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AcquiringUpdatePaymentStatusReq)"
}
