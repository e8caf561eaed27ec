/*
 * Converts CompetitionRegistrationStageResp.DataResp between JSON and objects, reading and writing
 * a single required text field through the EditorJsBlocksResp adapter fetched from Moshi.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp

class CompetitionRegistrationStageResp_DataRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompetitionRegistrationStageResp.DataResp>() {
  /**
   * text is option 0, and every other key maps to -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text")

  private val textAdapter: JsonAdapter<EditorJsBlocksResp> =
      moshi.adapter(EditorJsBlocksResp::class.java, emptySet(), "text")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): CompetitionRegistrationStageResp.DataResp {
    var text: EditorJsBlocksResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Reading text is delegated in full to the EditorJsBlocksResp adapter. A JSON null there
        // fails with unexpectedNull.
        0 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no text key, such as {}, throws here instead of producing a DataResp.
    return CompetitionRegistrationStageResp.DataResp(
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  /**
   * Writes an object holding only the text key, encoded by the same EditorJsBlocksResp adapter
   * used for reading.
   */
  override fun toJson(writer: JsonWriter, value_: CompetitionRegistrationStageResp.DataResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    textAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  override fun toString(): String =
      "GeneratedJsonAdapter(CompetitionRegistrationStageResp.DataResp)"
}
