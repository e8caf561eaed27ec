/*
 * Converts between JSON objects and BidStatResp.StatResp, which holds nine whole-number counters,
 * one per status key. fromJson reads the object once and stores each known key in a nullable
 * local. It builds the result only after all nine have been seen. toJson writes all nine keys back
 * in a fixed order. Both directions share one Long adapter taken from the Moshi instance at
 * construction.
 */
package ru.zalsavel.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BidStatResp_StatRespJsonAdapter(moshi: Moshi) : JsonAdapter<BidStatResp.StatResp>() {
    /**
     * selectName returns a key's index in this list, so "in_work" gives 5 and lands in the inWork
     * branch. Reordering these names without renumbering the when branches would send values to
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("assigned", "bid",
            "canceled", "confirmation", "done", "in_work", "payed", "refused", "rework")

    /**
     * One adapter serves all nine fields because they share the Long type. The last argument only
     * labels the field in Moshi's error messages.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "assigned")

    override fun fromJson(reader: JsonReader): BidStatResp.StatResp {
        // Null here means the key has not been read yet, which is what the checks after endObject
        // rely on. If a key repeats, the later value overwrites the earlier one.
        var assigned: Long? = null
        var bid: Long? = null
        var canceled: Long? = null
        var confirmation: Long? = null
        var done: Long? = null
        var inWork: Long? = null
        var payed: Long? = null
        var refused: Long? = null
        var rework: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required counter fails at once, naming both the Kotlin
                // property and its JSON key.
                0 -> assigned = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assigned", "assigned", reader)
                1 -> bid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bid", "bid", reader)
                2 -> canceled = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canceled", "canceled", reader)
                3 -> confirmation = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirmation", "confirmation", reader)
                4 -> done = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("done", "done", reader)
                5 -> inWork = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inWork", "in_work", reader)
                6 -> payed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payed", "payed", reader)
                7 -> refused = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refused", "refused", reader)
                8 -> rework = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rework", "rework", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped so the reader is left at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any counter still null was absent from the object, so construction stops with a
        // missing-property error instead of defaulting to zero. For example, {"bid": 3} fails on
        // "assigned", the first one checked.
        return BidStatResp.StatResp(
                assigned = assigned ?: throw Util.missingProperty("assigned", "assigned", reader),
                bid = bid ?: throw Util.missingProperty("bid", "bid", reader),
                canceled = canceled ?: throw Util.missingProperty("canceled", "canceled", reader),
                confirmation = confirmation ?: throw Util.missingProperty("confirmation", "confirmation", reader),
                done = done ?: throw Util.missingProperty("done", "done", reader),
                inWork = inWork ?: throw Util.missingProperty("inWork", "in_work", reader),
                payed = payed ?: throw Util.missingProperty("payed", "payed", reader),
                refused = refused ?: throw Util.missingProperty("refused", "refused", reader),
                rework = rework ?: throw Util.missingProperty("rework", "rework", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BidStatResp.StatResp?) {
        if (value_ == null) {
            // A null object is refused here. Callers that need null output must wrap this adapter
            // with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assigned")
        longAdapter.toJson(writer, value_.assigned)

        writer.name("bid")
        longAdapter.toJson(writer, value_.bid)

        writer.name("canceled")
        longAdapter.toJson(writer, value_.canceled)

        writer.name("confirmation")
        longAdapter.toJson(writer, value_.confirmation)

        writer.name("done")
        longAdapter.toJson(writer, value_.done)

        writer.name("in_work")
        longAdapter.toJson(writer, value_.inWork)

        writer.name("payed")
        longAdapter.toJson(writer, value_.payed)

        writer.name("refused")
        longAdapter.toJson(writer, value_.refused)

        writer.name("rework")
        longAdapter.toJson(writer, value_.rework)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(BidStatResp.StatResp)"
    }
}
