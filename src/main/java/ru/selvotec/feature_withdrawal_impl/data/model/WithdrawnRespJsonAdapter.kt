/*
 * Converts WithdrawnResp to and from JSON, sharing a single BigDecimal adapter across all six
 * properties. fromJson accumulates values in nullable locals while walking the object and skips
 * unrecognised keys, then requires every property. toJson emits the six keys in declaration order,
 * renaming only inProgress to in_progress.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

internal class WithdrawnRespJsonAdapter(moshi: Moshi) : JsonAdapter<WithdrawnResp>() {
    /**
     * The position of each key here is the index matched by the when in fromJson, for example
     * "min" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("allow", "in_progress", "success",
        "total", "min", "max")

    /**
     * Resolved once at construction and labelled "allow", this adapter still serves the other five
     * properties too.
     */
    private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "allow")

    override fun toString(): String = "GeneratedJsonAdapter(WithdrawnResp)"

    /**
     * Failure is per key. {"allow":null,...} throws unexpectedNull naming allow, while omitting
     * "max" entirely passes the loop and throws missingProperty for max when the instance is
     * built. A duplicated key is accepted, and its last value is kept.
     */
    override fun fromJson(reader: JsonReader): WithdrawnResp {
        var allow: BigDecimal? = null
        var inProgress: BigDecimal? = null
        var success: BigDecimal? = null
        var total: BigDecimal? = null
        var min: BigDecimal? = null
        var max: BigDecimal? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> allow = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("allow", "allow", reader)
                // Errors report both the Kotlin property name and the JSON key, which differ only
                // for in_progress.
                1 -> inProgress = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inProgress",
                    "in_progress", reader)

                2 -> success = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                    "success", reader)

                3 -> total = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total",
                    "total", reader)

                4 -> min = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("min", "min",
                    reader)

                5 -> max = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("max", "max",
                    reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace must be consumed here before the six presence checks run.
        reader.endObject()
        return WithdrawnResp(
            allow = allow ?: throw Util.missingProperty("allow", "allow", reader),
            inProgress = inProgress ?: throw Util.missingProperty("inProgress", "in_progress",
                reader),
            success = success ?: throw Util.missingProperty("success", "success", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader),
            min = min ?: throw Util.missingProperty("min", "min", reader),
            max = max ?: throw Util.missingProperty("max", "max", reader),
        )
    }

    /**
     * Rejects a null root, then writes each amount through the shared adapter, so the number
     * format is whatever that BigDecimal adapter produces.
     */
    override fun toJson(writer: JsonWriter, value: WithdrawnResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("allow")
        bigDecimalAdapter.toJson(writer, value.allow)
        writer.name("in_progress")
        bigDecimalAdapter.toJson(writer, value.inProgress)
        writer.name("success")
        bigDecimalAdapter.toJson(writer, value.success)
        writer.name("total")
        bigDecimalAdapter.toJson(writer, value.total)
        writer.name("min")
        bigDecimalAdapter.toJson(writer, value.min)
        writer.name("max")
        bigDecimalAdapter.toJson(writer, value.max)
        writer.endObject()
    }
}
