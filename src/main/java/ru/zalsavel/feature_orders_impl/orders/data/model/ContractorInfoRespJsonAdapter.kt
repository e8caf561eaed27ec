/*
 * Converts between JSON objects and ContractorInfoResp. fromJson reads three optional keys into
 * nullable locals, skips unknown ones and builds the result without requiring any of them. toJson
 * writes the same three keys back, with the order count under "my_orders_cnt". One list adapter
 * handles both string lists.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContractorInfoRespJsonAdapter(moshi: Moshi) : JsonAdapter<ContractorInfoResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("my_orders_cnt",
            "professions", "schedule_dates")

    /**
     * javaObjectType asks for java.lang.Integer rather than primitive int, matching the nullable
     * ordersCount field.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "ordersCount")

    /**
     * Shared by "professions" and "schedule_dates", which have the same list-of-strings type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "professions")

    override fun fromJson(reader: JsonReader): ContractorInfoResp {
        var ordersCount: Int? = null
        var professions: List<String>? = null
        var scheduleDates: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> ordersCount = intAdapter.fromJson(reader)
                1 -> professions = listOfStringAdapter.fromJson(reader)
                2 -> scheduleDates = listOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence checks are made, so an object missing some keys still builds, with those
        // fields left null.
        return ContractorInfoResp(
                ordersCount = ordersCount,
                professions = professions,
                scheduleDates = scheduleDates
        )
    }

    override fun toJson(writer: JsonWriter, value_: ContractorInfoResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("my_orders_cnt")
        intAdapter.toJson(writer, value_.ordersCount)
        writer.name("professions")
        listOfStringAdapter.toJson(writer, value_.professions)
        writer.name("schedule_dates")
        listOfStringAdapter.toJson(writer, value_.scheduleDates)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ContractorInfoResp)"
    }
}
