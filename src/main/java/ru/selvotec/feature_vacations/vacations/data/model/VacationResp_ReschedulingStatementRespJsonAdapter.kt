/*
 * Converts ReschedulingStatementResp to and from a JSON object carrying a single statement_id
 * string. fromJson reads statement_id through a String adapter, passes over any other keys
 * together with their values, and fails if statement_id is null or absent; toJson emits only
 * statement_id.
 */
package ru.selvotec.feature_vacations.vacations.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.ReschedulingStatementResp

class VacationResp_ReschedulingStatementRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReschedulingStatementResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("statement_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "statementId")

  override fun fromJson(reader: JsonReader): ReschedulingStatementResp {
    var statementId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> statementId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("statementId",
            "statement_id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName must come first because selectName did not consume an unmatched name;
          // skipValue then discards the value, including any nested object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReschedulingStatementResp(
        statementId = statementId ?: throw Util.missingProperty("statementId", "statement_id",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReschedulingStatementResp?) {
    // A null value throws rather than producing JSON null, so a nullable field of this type needs
    // a nullSafe() wrapper around this adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("statement_id")
    stringAdapter.toJson(writer, value.statementId)
    writer.endObject()
  }

  override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("VacationResp.ReschedulingStatementResp").append(')')
    }
}
