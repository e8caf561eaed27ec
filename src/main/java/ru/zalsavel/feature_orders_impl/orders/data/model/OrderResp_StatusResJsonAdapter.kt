/*
 * Converts the top-level order status object to and from JSON with Moshi. Both "title" and "value"
 * are required non-null strings, so a JSON null fails as soon as it is read and a missing key
 * fails once the object has been built. Because both fields are non-null Strings, a single
 * delegate adapter serves both of them. Unknown keys are skipped, and toJson writes "title" first
 * and then "value".
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

public class OrderResp_StatusResJsonAdapter(moshi: Moshi) : JsonAdapter<OrderResp.StatusRes>() {
    public val options: JsonReader.Options = JsonReader.Options.of("title", "value")

    /**
     * "title" is passed only as the property name for this lookup; the same adapter also reads and
     * writes "value", which is why neither field can be null.
     */
    public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    public override fun fromJson(reader: JsonReader): OrderResp.StatusRes {
        var title: String? = null
        var value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)
                1 -> value = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OrderResp.StatusRes(
                title = title ?:
                        throw Util.missingProperty("title", "title", reader),
                value = value ?:
                        throw Util.missingProperty("value__", "value", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: OrderResp.StatusRes?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(OrderResp.StatusRes)"
}
