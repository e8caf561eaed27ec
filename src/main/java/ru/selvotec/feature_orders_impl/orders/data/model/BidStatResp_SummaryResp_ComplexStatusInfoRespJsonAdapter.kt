/*
 * Reads and writes BidStatResp.SummaryResp.ComplexStatusInfoResp, a JSON object with a title, a
 * count and a list of status strings. There is one Moshi adapter for each value type. fromJson
 * gathers the values into locals and builds the object after the closing brace, and toJson writes
 * the three keys back in order. title is the only optional field, while count and statuses must
 * both be present and non-null.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class BidStatResp_SummaryResp_ComplexStatusInfoRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BidStatResp.SummaryResp.ComplexStatusInfoResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "count", "statuses")

    /**
     * This adapter is declared as String?, and fromJson reads the title without a null check, so a
     * null title is kept.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "count")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "statuses")

    public override fun toString(): String =
        "GeneratedJsonAdapter(BidStatResp.SummaryResp.ComplexStatusInfoResp)"

    public override fun fromJson(reader: JsonReader):
            BidStatResp.SummaryResp.ComplexStatusInfoResp {
        var title: String? = null
        var count: Long? = null
        var statuses: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, unlike for count and statuses. An absent title also
                // stays null, because the constructor receives it as is.
                0 -> title = stringAdapter.fromJson(reader)
                1 -> count = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("count", "count", reader)
                // The list itself must be non-null, but an empty list [] is accepted and kept as
                // empty.
                2 -> statuses = listOfStringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("statuses", "statuses", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BidStatResp.SummaryResp.ComplexStatusInfoResp(
            title = title,
            count = count ?: throw Util.missingProperty("count", "count", reader),
            statuses = statuses ?: throw Util.missingProperty("statuses", "statuses", reader),
        )
    }

    public override fun toJson(writer: JsonWriter,
                               value: BidStatResp.SummaryResp.ComplexStatusInfoResp?) {
        // A null input throws NullPointerException; use nullSafe() for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("count")
        longAdapter.toJson(writer, value.count)
        writer.name("statuses")
        listOfStringAdapter.toJson(writer, value.statuses)
        writer.endObject()
    }
}
