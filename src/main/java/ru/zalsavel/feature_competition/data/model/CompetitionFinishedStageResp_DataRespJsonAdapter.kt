/*
 * Converts the data object of a finished competition stage between JSON and
 * CompetitionFinishedStageResp.DataResp with Moshi. fromJson reads each key once, matches it
 * against options and hands the value to the list or string adapter stored in a field. toJson
 * writes the three keys back in a fixed order. Both adapters are looked up from the Moshi instance
 * once, at construction, and are reused on every call.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.Types

class CompetitionFinishedStageResp_DataRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompetitionFinishedStageResp.DataResp>() {
  /**
   * The order of this list sets the indices that selectName returns: 0 is tickets, 1 is winners
   * and 2 is message. Reordering it means reordering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tickets", "winners", "message")

  /**
   * One List<String> adapter serves both tickets and winners, because both have the same type and
   * no qualifier annotations.
   */
  private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "tickets")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): CompetitionFinishedStageResp.DataResp {
    var tickets: List<String>? = null
    var winners: List<String>? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> tickets = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tickets",
            "tickets", reader)
        1 -> winners = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("winners",
            "winners", reader)
        // message gets no null check, so a JSON null or a missing key leaves it null and the
        // object is still built.
        2 -> message = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // tickets and winners are required. A key present with a null value already failed through
    // unexpectedNull, while a key never seen fails here through missingProperty, which reports the
    // reader's path.
    return CompetitionFinishedStageResp.DataResp(
        tickets = tickets ?: throw Util.missingProperty("tickets", "tickets", reader),
        winners = winners ?: throw Util.missingProperty("winners", "winners", reader),
        message = message
    )
  }

  /**
   * The keys are always written in the order tickets, winners, message, using the same adapters
   * that read them.
   */
  override fun toJson(writer: JsonWriter, value_: CompetitionFinishedStageResp.DataResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tickets")
    listAdapter.toJson(writer, value_.tickets)
    writer.name("winners")
    listAdapter.toJson(writer, value_.winners)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CompetitionFinishedStageResp.DataResp)"
}
