/*
 * Converts ContractorInfoResp to and from JSON with Moshi. fromJson walks the object once, matches
 * keys against the options table and skips unknown ones. It fills anything absent with null, so no
 * key is required. toJson writes my_orders_cnt, professions and schedule_dates in that order.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

public class ContractorInfoRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContractorInfoResp>() {
    /**
     * These positions are the indices selectName returns: 0 is my_orders_cnt, 1 is professions and
     * 2 is schedule_dates.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("my_orders_cnt", "professions",
        "schedule_dates")

    /**
     * The adapter uses the boxed Int class, matching the nullable ordersCount.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "ordersCount")

    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "professions")

    public override fun toString(): String = "GeneratedJsonAdapter(ContractorInfoResp)"

    public override fun fromJson(reader: JsonReader): ContractorInfoResp {
        var ordersCount: Int? = null
        var professions: List<String>? = null
        var scheduleDates: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ordersCount = integerAdapter.fromJson(reader)
                1 -> professions = listOfStringAdapter.fromJson(reader)
                // Both lists share listOfStringAdapter, and a repeated key overwrites the earlier
                // list.
                2 -> scheduleDates = listOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // This discards the whole value of the unknown key, including nested objects
                    // or arrays, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContractorInfoResp(
            ordersCount = ordersCount,
            professions = professions,
            scheduleDates = scheduleDates,
        )
    }

    public override fun toJson(writer: JsonWriter, value: ContractorInfoResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("my_orders_cnt")
        integerAdapter.toJson(writer, value.ordersCount)
        writer.name("professions")
        listOfStringAdapter.toJson(writer, value.professions)
        writer.name("schedule_dates")
        listOfStringAdapter.toJson(writer, value.scheduleDates)
        writer.endObject()
    }
}
