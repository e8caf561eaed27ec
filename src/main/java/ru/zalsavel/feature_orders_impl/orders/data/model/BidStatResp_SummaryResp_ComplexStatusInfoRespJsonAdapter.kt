/*
 * Converts between JSON objects and BidStatResp.SummaryResp.ComplexStatusInfoResp, a title, a
 * count and a list of status strings. fromJson reads the three keys in any order and skips unknown
 * ones. title may be absent or null, while count and statuses must be present and non-null. toJson
 * writes all three keys back in a fixed order.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BidStatResp_SummaryResp_ComplexStatusInfoRespJsonAdapter(moshi: Moshi) : JsonAdapter<BidStatResp.SummaryResp.ComplexStatusInfoResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "count", "statuses")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "count")

    /**
     * MutableList::class.java and List::class.java both resolve to java.util.List in Kotlin, so
     * this builds an ordinary list-of-strings adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "statuses")

    override fun fromJson(reader: JsonReader): BidStatResp.SummaryResp.ComplexStatusInfoResp {
        var title: String? = null
        var count: Long? = null
        var statuses: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check is made on title, so a JSON null or a missing key both leave it
                // null.
                0 -> title = stringAdapter.fromJson(reader)
                1 -> count = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                // A null statuses value fails immediately. An empty array is accepted and yields
                // an empty list.
                2 -> statuses = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statuses", "statuses", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only count and statuses are checked here. For example, {"count": 2, "statuses": []}
        // builds an object with a null title.
        return BidStatResp.SummaryResp.ComplexStatusInfoResp(
                title = title,
                count = count ?: throw Util.missingProperty("count", "count", reader),
                statuses = statuses ?: throw Util.missingProperty("statuses", "statuses", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BidStatResp.SummaryResp.ComplexStatusInfoResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("count")
        longAdapter.toJson(writer, value_.count)

        writer.name("statuses")
        listOfStringAdapter.toJson(writer, value_.statuses)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BidStatResp.SummaryResp.ComplexStatusInfoResp)"
    }
}
