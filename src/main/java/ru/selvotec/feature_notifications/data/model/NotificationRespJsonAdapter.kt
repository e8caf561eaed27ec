/*
 * Reads and writes NotificationResp as a JSON object. fromJson matches each name against a fixed
 * options table, hands values to per-type adapters taken from the Moshi instance, and builds the
 * object only once the whole JSON object has been consumed. toJson writes all six keys in a fixed
 * order.
 */
package ru.selvotec.feature_notifications.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime
import ru.selvotec.feature_notifications.domain.model.NotificationStatus

public class NotificationRespJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationResp>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches must keep
   * this order; for example, created_at is index 3, which maps to date.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "message",
      "created_at", "image", "status")

  /**
   * One String adapter serves id, title and message; the "id" argument only labels it.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val dateAdapter: JsonAdapter<LocalDateTime> = moshi.adapter(LocalDateTime::class.java,
      emptySet(), "date")

  /**
   * This adapter is typed String? so that a JSON null for image is accepted instead of failing.
   */
  private val imageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "image")

  private val statusAdapter: JsonAdapter<NotificationStatus> =
      moshi.adapter(NotificationStatus::class.java, emptySet(), "status")

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(").append("NotificationResp").append(')')
  }

  override fun fromJson(reader: JsonReader): NotificationResp {
    var id: String? = null
    var title: String? = null
    var message: String? = null
    var date: LocalDateTime? = null
    var image: String? = null
    var status: NotificationStatus? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key is present with a null value, parsing fails here with unexpectedNull, which
        // differs from an absent key, reported later by missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> message = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
            reader)
        3 -> date = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "created_at",
            reader)
        // There is no null check, so image stays null when its value is null or its key is
        // missing.
        4 -> image = imageAdapter.fromJson(reader)
        5 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are skipped along with their values, so extra fields do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any required field still null at this point never appeared in the object. If a key repeats,
    // the last value read wins.
    return NotificationResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        date = date ?: throw Util.missingProperty("date", "created_at", reader),
        image = image,
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationResp?) {
    // Null values are rejected rather than written; wrap the adapter with nullSafe() to allow
    // null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("title")
    idAdapter.toJson(writer, value.title)
    writer.name("message")
    idAdapter.toJson(writer, value.message)
    writer.name("created_at")
    dateAdapter.toJson(writer, value.date)
    writer.name("image")
    // The image key is always written, with a JSON null value when image is absent.
    imageAdapter.toJson(writer, value.image)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
