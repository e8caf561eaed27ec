/*
 * Converts a JSON object of nine numeric counters into BidStatResp.StatResp and back with Moshi.
 * fromJson reads key by key, matches each key against the options table, and reads every value
 * with the one shared Long adapter into a local. It builds the result only after endObject, and
 * each of the nine keys must have appeared. toJson writes all nine keys back in a fixed order. The
 * options list and the when branches must keep the same order of names.
 */
package ru.selvotec.feature_orders_impl.orders.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class BidStatResp_StatRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BidStatResp.StatResp>() {
    /**
     * selectName returns a key's position in this list, so index 5 means in_work. Reordering these
     * names without renumbering the when branches in fromJson would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("assigned", "bid", "canceled",
        "confirmation", "done", "in_work", "payed", "refused", "rework")

    /**
     * One adapter for the primitive long type serves all nine fields. The trailing name only
     * labels a failed lookup and does not tie the adapter to assigned.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "assigned")

    public override fun toString(): String = "GeneratedJsonAdapter(BidStatResp.StatResp)"

    public override fun fromJson(reader: JsonReader): BidStatResp.StatResp {
        // Locals start null so that, after the loop, a null means the key never arrived. A key
        // seen twice keeps the later value; for example, bid 3 then bid 7 yields 7.
        var assigned: Long? = null
        var bid: Long? = null
        var canceled: Long? = null
        var confirmation: Long? = null
        var done: Long? = null
        var in_work: Long? = null
        var payed: Long? = null
        var refused: Long? = null
        var rework: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the adapter returns null, the error names both the Kotlin property and the
                // JSON key.
                0 -> assigned = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("assigned", "assigned", reader)
                1 -> bid = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("bid", "bid", reader)
                2 -> canceled = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("canceled", "canceled", reader)
                3 -> confirmation = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("confirmation", "confirmation", reader)
                4 -> done = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("done", "done", reader)
                5 -> in_work = longAdapter.fromJson(reader) ?: throw
                    // The property is inWork while the JSON key is in_work, and both names appear
                    // in any error.
                    Util.unexpectedNull("inWork", "in_work", reader)
                6 -> payed = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("payed", "payed", reader)
                7 -> refused = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("refused", "refused", reader)
                8 -> rework = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("rework", "rework", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the presence checks, so a missing key is reported only after
        // the whole object has been read.
        reader.endObject()
        return BidStatResp.StatResp(
            assigned = assigned ?: throw Util.missingProperty("assigned", "assigned", reader),
            bid = bid ?: throw Util.missingProperty("bid", "bid", reader),
            canceled = canceled ?: throw Util.missingProperty("canceled", "canceled", reader),
            confirmation = confirmation ?: throw Util.missingProperty("confirmation",
                "confirmation", reader),
            done = done ?: throw Util.missingProperty("done", "done", reader),
            inWork = in_work ?: throw Util.missingProperty("inWork", "in_work", reader),
            payed = payed ?: throw Util.missingProperty("payed", "payed", reader),
            refused = refused ?: throw Util.missingProperty("refused", "refused", reader),
            rework = rework ?: throw Util.missingProperty("rework", "rework", reader),
        )
    }

    /**
     * Only non-null values are accepted. A null throws NullPointerException, so a caller writing
     * an absent StatResp must wrap this adapter with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value: BidStatResp.StatResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All nine keys are written every time, in this order, and inWork goes out under the key
        // in_work.
        writer.beginObject()
        writer.name("assigned")
        longAdapter.toJson(writer, value.assigned)
        writer.name("bid")
        longAdapter.toJson(writer, value.bid)
        writer.name("canceled")
        longAdapter.toJson(writer, value.canceled)
        writer.name("confirmation")
        longAdapter.toJson(writer, value.confirmation)
        writer.name("done")
        longAdapter.toJson(writer, value.done)
        writer.name("in_work")
        longAdapter.toJson(writer, value.inWork)
        writer.name("payed")
        longAdapter.toJson(writer, value.payed)
        writer.name("refused")
        longAdapter.toJson(writer, value.refused)
        writer.name("rework")
        longAdapter.toJson(writer, value.rework)
        writer.endObject()
    }
}
