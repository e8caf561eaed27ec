/*
 * Converts CompetitionRegistrationResp between JSON and objects with Moshi. fromJson scans the
 * object for message, skips every other key and fails if message is null or absent. toJson writes
 * an object holding only message. The string adapter is fetched once from Moshi and reused.
 */
package ru.zalsavel.feature_competition.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompetitionRegistrationRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompetitionRegistrationResp>() {
  /**
   * There is a single option, so selectName returns 0 for message and -1 for every other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): CompetitionRegistrationResp {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // With a duplicate message key, the last one read wins.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An input such as {} reaches this point with message still null and throws a missingProperty
    // error.
    return CompetitionRegistrationResp(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  /**
   * Output always has exactly one key, message, and drops any extra keys that were skipped during
   * reading.
   */
  override fun toJson(writer: JsonWriter, value_: CompetitionRegistrationResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CompetitionRegistrationResp)"
}
