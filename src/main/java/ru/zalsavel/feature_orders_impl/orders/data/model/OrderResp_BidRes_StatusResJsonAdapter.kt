/*
 * Converts the status object nested in a bid to and from JSON with Moshi, using one delegate
 * adapter for each of its two keys. "title" is optional and "value" is required. For example,
 * {"title":null,"value":"done"} gives a status with a null title and value "done", while
 * {"title":"X"} fails after the object closes because "value" is missing. Unknown keys are
 * skipped.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

public class OrderResp_BidRes_StatusResJsonAdapter(moshi: Moshi) : JsonAdapter<OrderResp.BidRes.StatusRes>() {
    public val options: JsonReader.Options = JsonReader.Options.of("title", "value")

    public val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "title")

    public val valueAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

    public override fun fromJson(reader: JsonReader): OrderResp.BidRes.StatusRes {
        var title: String? = null
        var value_: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = titleAdapter.fromJson(reader)
                // The error names the property "value__" together with the JSON name "value", so
                // messages show that spelling rather than the field's own name.
                1 -> value_ = valueAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("value__", "value", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property check runs after endObject, so a "value" key that appears after
        // other keys is still found.
        return OrderResp.BidRes.StatusRes(
                title = title,
                value = value_ ?:
                        throw Util.missingProperty("value__", "value", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: OrderResp.BidRes.StatusRes?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    public override fun toString(): String = "GeneratedJsonAdapter(OrderResp.BidRes.StatusRes)"
}
