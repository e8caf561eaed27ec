/*
 * Reads and writes MessagesResp with Moshi's streaming API. All three fields are nullable, so one
 * nullable String adapter, fetched once at construction, serves every field. For that reason
 * fromJson never throws because a key is missing or null.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import go.MessageFormatter

/**
 * [JsonAdapter] for [MessagesResp].
 */
public class MessagesRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessagesResp>() {

    /**
     * Indices 0, 1 and 2 from this order select deposit, withdraw and transfer in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deposit", "withdraw", "transfer")

    /**
     * A single adapter is shared by all three fields, because they have the same nullable type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "deposit")

    @Suppress("DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    public override fun fromJson(reader: JsonReader): MessagesResp {
        var deposit: String? = null
        var withdraw: String? = null
        var transfer: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"deposit":"d","other":1} gives deposit "d", skips other, and leaves
            // withdraw and transfer null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> deposit = nullableStringAdapter.fromJson(reader)
                1 -> withdraw = nullableStringAdapter.fromJson(reader)
                2 -> transfer = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No required-field checks are needed, so an empty object {} yields all three fields as
        // null.
        return MessagesResp(
            deposit = deposit,
            withdraw = withdraw,
            transfer = transfer
        )
    }

    public override fun toJson(writer: JsonWriter, value: MessagesResp?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deposit")
        nullableStringAdapter.toJson(writer, value.deposit)
        writer.name("withdraw")
        nullableStringAdapter.toJson(writer, value.withdraw)
        writer.name("transfer")
        nullableStringAdapter.toJson(writer, value.transfer)
        writer.endObject()
    }

    public override fun toString(): String = MessageFormatter.buildString(34,
            "GeneratedJsonAdapter(MessagesResp)", "toString(...)")
}
