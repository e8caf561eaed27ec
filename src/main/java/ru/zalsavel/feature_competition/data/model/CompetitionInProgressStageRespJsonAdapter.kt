/*
 * Converts CompetitionInProgressStageResp between JSON and objects with Moshi. Reading goes
 * through the keys once, sends status and title to a shared string adapter and sends data to the
 * DataResp adapter obtained from Moshi. Writing emits status, title and data in that order. No
 * field may be null or missing. Either case throws, with the reader's path in the error.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompetitionInProgressStageRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompetitionInProgressStageResp>() {
  /**
   * The index of each name here must match its when branch: status is 0, title is 1 and data is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "title", "data")

  /**
   * The "status" argument only names the adapter in the lookup. The same adapter also reads and
   * writes title, since both are plain Strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val dataAdapter: JsonAdapter<CompetitionInProgressStageResp.DataResp> =
      moshi.adapter(CompetitionInProgressStageResp.DataResp::class.java, emptySet(), "data")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): CompetitionInProgressStageResp {
    var status: String? = null
    var title: String? = null
    var data: CompetitionInProgressStageResp.DataResp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // The error names the property data_ while the JSON key is data, so messages from this
        // branch mention data_.
        2 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each required field that stayed null because its key never appeared is reported here through
    // missingProperty. Unknown keys skipped above have no effect on the result.
    return CompetitionInProgressStageResp(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  /**
   * A null value_ is rejected at once. Wrapping the adapter with nullSafe lets a null be written
   * as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: CompetitionInProgressStageResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CompetitionInProgressStageResp)"
}
