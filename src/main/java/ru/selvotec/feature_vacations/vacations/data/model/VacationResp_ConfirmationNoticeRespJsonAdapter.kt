/*
 * Converts ConfirmationNoticeResp to and from a JSON object whose one meaningful key is
 * document_id. fromJson reads that value through a String adapter, skips every other key together
 * with its value, and requires document_id to be present and non-null; toJson writes just that
 * key.
 */
package ru.selvotec.feature_vacations.vacations.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.feature_vacations.vacations.data.model.VacationResp.ConfirmationNoticeResp

class VacationResp_ConfirmationNoticeRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfirmationNoticeResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("document_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "documentId")

  override fun fromJson(reader: JsonReader): ConfirmationNoticeResp {
    // Stays null unless document_id appears, and the check after endObject turns that into a
    // missing-property error; if the key is repeated, the last value is kept.
    var documentId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> documentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentId",
            "document_id", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfirmationNoticeResp(
        documentId = documentId ?: throw Util.missingProperty("documentId", "document_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ConfirmationNoticeResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("document_id")
    stringAdapter.toJson(writer, value.documentId)
    writer.endObject()
  }

  /**
   * 57 equals 21 + 35 + 1, the length of the text appended.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("VacationResp.ConfirmationNoticeResp").append(')')
    }
}
