/*
 * Converts PayslipRes to and from a JSON object, matching the four known keys by index through one
 * Options table. fromJson gathers fields into nullable locals in any key order, skips unknown
 * keys, and builds the object only after the closing brace, so a missing key and an explicit null
 * fail with different errors. toJson writes all four keys in a fixed order and hands each value to
 * an adapter obtained from the Moshi instance at construction.
 */
package ru.selvotec.feature_documents_impl.payslips.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.AgentRes

public class PayslipResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayslipRes>() {
    /**
     * The order of these names fixes the indexes that selectName returns and that the when
     * branches below depend on; reordering them would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "agent", "period_year",
        "period_month")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val agentAdapter: JsonAdapter<AgentRes> =
        moshi.adapter<AgentRes>(AgentRes::class.java, emptySet(), "agent")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "periodYear")

    public override fun fromJson(reader: JsonReader): PayslipRes {
        var id: String? = null
        var agent: AgentRes? = null
        var periodYear: Int? = null
        var periodMonth: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present with a JSON null, such as "id": null, fails here with
                // unexpectedNull rather than later as missing.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                1 -> agent = agentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agent",
                    "agent", reader)

                2 -> periodYear = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("periodYear", "period_year", reader)

                3 -> periodMonth = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("periodMonth", "period_month", reader)

                -1 -> {
                    // A key not in options yields -1, and both its name and value are skipped, so
                    // extra server fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here means its key never appeared, so missingProperty is thrown;
        // for example, an object with only id and agent fails on periodYear.
        return PayslipRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            agent = agent ?: throw Util.missingProperty("agent", "agent", reader),
            periodYear = periodYear ?: throw Util.missingProperty("periodYear", "period_year",
                reader),
            periodMonth = periodMonth ?: throw Util.missingProperty("periodMonth", "period_month",
                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: PayslipRes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("agent")
        agentAdapter.toJson(writer, value_.agent)
        writer.name("period_year")
        intAdapter.toJson(writer, value_.periodYear)
        writer.name("period_month")
        intAdapter.toJson(writer, value_.periodMonth)
        writer.endObject()
    }

    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("PayslipRes").append(')')
    }
}
