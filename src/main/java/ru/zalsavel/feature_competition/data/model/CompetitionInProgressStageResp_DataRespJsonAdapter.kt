/*
 * Converts the nested data object of an in-progress competition stage between JSON and
 * CompetitionInProgressStageResp.DataResp. It holds four delegate adapters, for strings, EditorJs
 * blocks, Int and List<String>. fromJson walks the object's keys once, routing each value by its
 * selectName index to the right delegate. toJson writes the five keys in the same order as
 * options. All five fields are required, so a JSON null or a missing key throws.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.zalsavel.core_editorjs.data.EditorJsBlocksResp
import com.squareup.moshi.Types

class CompetitionInProgressStageResp_DataRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompetitionInProgressStageResp.DataResp>() {
  /**
   * The indices follow this order: title 0, text 1, exchange_rate_info 2, bonuses 3, tickets 4.
   * The JSON name exchange_rate_info maps to the Kotlin property exchangeRateInfo.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "text",
      "exchange_rate_info", "bonuses", "tickets")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val textAdapter: JsonAdapter<EditorJsBlocksResp> =
      moshi.adapter(EditorJsBlocksResp::class.java, emptySet(), "text")

  /**
   * Uses the primitive int type, so bonuses must be an integral JSON number in Int range. For
   * example, 3 parses but 3.5 makes the reader fail.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "bonuses")

  /**
   * Parameterized List<String> type, so tickets must be a JSON array whose elements are strings.
   */
  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tickets")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): CompetitionInProgressStageResp.DataResp {
    var title: String? = null
    var text: EditorJsBlocksResp? = null
    var exchangeRateInfo: String? = null
    // Nullable locals act as "not seen yet" markers, because the keys may arrive in any order.
    // They are checked only once the whole object has been read.
    var bonuses: Int? = null
    var tickets: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
        // The shared string adapter reads both title and exchange_rate_info. Errors here use the
        // Kotlin name exchangeRateInfo alongside the JSON name.
        2 -> exchangeRateInfo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exchangeRateInfo", "exchange_rate_info", reader)
        // A JSON null for bonuses ends up as an error rather than a default value such as 0.
        3 -> bonuses = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bonuses",
            "bonuses", reader)
        4 -> tickets = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tickets", "tickets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built only after endObject, so a required key missing anywhere in the input
    // fails here, after the whole object has been consumed.
    return CompetitionInProgressStageResp.DataResp(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader),
        exchangeRateInfo = exchangeRateInfo ?: throw Util.missingProperty("exchangeRateInfo", "exchange_rate_info", reader),
        bonuses = bonuses ?: throw Util.missingProperty("bonuses", "bonuses", reader),
        tickets = tickets ?: throw Util.missingProperty("tickets", "tickets", reader)
    )
  }

  /**
   * The output always holds all five keys in the fixed order title, text, exchange_rate_info,
   * bonuses, tickets, whatever order they were read in.
   */
  override fun toJson(writer: JsonWriter, value_: CompetitionInProgressStageResp.DataResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("text")
    textAdapter.toJson(writer, value_.text)
    writer.name("exchange_rate_info")
    stringAdapter.toJson(writer, value_.exchangeRateInfo)
    writer.name("bonuses")
    intAdapter.toJson(writer, value_.bonuses)
    writer.name("tickets")
    listAdapter.toJson(writer, value_.tickets)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CompetitionInProgressStageResp.DataResp)"
}
