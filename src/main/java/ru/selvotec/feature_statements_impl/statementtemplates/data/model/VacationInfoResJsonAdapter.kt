/*
 * Parses and writes the vacation-balance object, whose only known key, remaining_vacation_days,
 * maps to the days property. The value is optional: a missing key and a JSON null both leave days
 * null, and any other keys are skipped.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import go.MessageFormatter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

class VacationInfoResJsonAdapter(moshi: Moshi) : JsonAdapter<VacationInfoRes>() {

    val options: JsonReader.Options = JsonReader.Options.of("remaining_vacation_days")

    /**
     * Resolved for the boxed Double type, which matches the nullable days property. The label here
     * is the property name, while the JSON key is remaining_vacation_days.
     */
    val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaObjectType, emptySet(), "days")

    override fun fromJson(reader: JsonReader): VacationInfoRes {
        reader.beginObject()
        var days: Double? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A number such as 12.5 is stored as it is. If the key never appears, days stays
                // null.
                0 -> days = doubleAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return VacationInfoRes(
            days = days,
        )
    }

    override fun toJson(writer: JsonWriter, value: VacationInfoRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remaining_vacation_days")
        // The JSON key written is the one from the annotation, not the property name.
        doubleAdapter.toJson(writer, value.days)
        writer.endObject()
    }

    override fun toString(): String = MessageFormatter.buildString(37, "GeneratedJsonAdapter(VacationInfoRes)", "toString(...)")
}
