/*
 * Converts VacationReschedulingReq to and from a JSON object with the keys date_from and date_to.
 * fromJson walks the object once, matching each key against the options table, and reads both
 * values through one shared String adapter; toJson writes both keys in a fixed order. Both fields
 * are required: an explicit null and an absent key each raise an error, while unknown keys are
 * skipped.
 */
package ru.selvotec.feature_vacations.vacations.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VacationReschedulingReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VacationReschedulingReq>() {
  /**
   * Index order matters because selectName returns 0 for date_from and 1 for date_to, and the when
   * branches in fromJson rely on those numbers.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date_from", "date_to")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dateFrom")

  override fun fromJson(reader: JsonReader): VacationReschedulingReq {
    var dateFrom: String? = null
    var dateTo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dateFrom = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dateFrom", "date_from", reader)
        1 -> dateTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateTo", "date_to",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VacationReschedulingReq(
        dateFrom = dateFrom ?: throw Util.missingProperty("dateFrom", "date_from", reader),
        dateTo = dateTo ?: throw Util.missingProperty("dateTo", "date_to", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VacationReschedulingReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date_from")
    stringAdapter.toJson(writer, value.dateFrom)
    writer.name("date_to")
    stringAdapter.toJson(writer, value.dateTo)
    writer.endObject()
  }

  /**
   * The capacity 45 is the exact length of GeneratedJsonAdapter(VacationReschedulingReq): 21 + 23
   * + 1.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VacationReschedulingReq").append(')')
    }
}
