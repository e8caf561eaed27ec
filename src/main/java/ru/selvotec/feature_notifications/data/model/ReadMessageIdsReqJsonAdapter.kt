/*
 * Converts ReadMessageIdsReq to and from a JSON object whose only key is messages_ids, and hands
 * the list itself to a Moshi adapter for List<String>.
 */
package ru.selvotec.feature_notifications.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ReadMessageIdsReqJsonAdapter(moshi: Moshi) : JsonAdapter<ReadMessageIdsReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("messages_ids")

  /**
   * A parameterized type is built here so that Moshi resolves a list adapter for String elements
   * rather than a raw List.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "messagesIds")

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("ReadMessageIdsReq").append(')')
  }

  override fun fromJson(reader: JsonReader): ReadMessageIdsReq {
    var messagesIds: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null list value throws at once; an empty array is accepted and yields an empty list.
        0 -> messagesIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messagesIds",
            "messages_ids", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If messages_ids is still missing after the whole object has been read, parsing fails, so the
    // request is never built without a list.
    return ReadMessageIdsReq(
        messagesIds = messagesIds ?: throw Util.missingProperty("messagesIds", "messages_ids",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReadMessageIdsReq?) {
    // Null values are rejected; wrap the adapter with nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("messages_ids")
    listOfStringAdapter.toJson(writer, value.messagesIds)
    writer.endObject()
  }
}
