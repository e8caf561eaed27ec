/*
 * Converts the attachment settings of a statement between JSON and
 * StatementRes.AttachmentSettingsRes through Moshi. fromJson walks the object key by key, matches
 * each name against options by index, sends the value to the adapter for its type, and builds the
 * result only after the object closes. toJson writes the three keys back in a fixed order. The
 * adapters are fetched from the Moshi instance once, at construction, and reused for every call.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

internal class StatementRes_AttachmentSettingsResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementRes.AttachmentSettingsRes>() {
  /**
   * selectName returns a name's index in this list, so the when branches in fromJson depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("attachments_enabled",
        "attachments_description", "attachments_max_count")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "areAttachmentsEnabled")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "attachmentsDescription")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "attachmentsMaxCount")

  /**
   * Capacity 56 is the exact label length: 21 characters of prefix, 34 of type name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("StatementRes.AttachmentSettingsRes").append(')')
    }

  override fun fromJson(reader: JsonReader): StatementRes.AttachmentSettingsRes {
    var areAttachmentsEnabled: Boolean? = null
    var attachmentsDescription: String? = null
    var attachmentsMaxCount: Int? = null
    reader.beginObject()
    while(reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when(reader.selectName(options)) {
        0 -> areAttachmentsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areAttachmentsEnabled",
            "attachments_enabled", reader)
        1 -> attachmentsDescription = stringAdapter.fromJson(reader)
        2 -> attachmentsMaxCount = integerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attachmentsMaxCount",
            "attachments_max_count", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // attachments_enabled and attachments_max_count must have appeared, or missingProperty throws
    // here; an absent attachments_description simply stays null.
    return StatementRes.AttachmentSettingsRes(
        areAttachmentsEnabled = areAttachmentsEnabled ?: throw Util.missingProperty("areAttachmentsEnabled", "attachments_enabled", reader),
        attachmentsDescription = attachmentsDescription,
        attachmentsMaxCount = attachmentsMaxCount ?: throw Util.missingProperty("attachmentsMaxCount", "attachments_max_count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: StatementRes.AttachmentSettingsRes?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attachments_enabled")
    booleanAdapter.toJson(writer, value.areAttachmentsEnabled)
    writer.name("attachments_description")
    stringAdapter.toJson(writer, value.attachmentsDescription)
    writer.name("attachments_max_count")
    integerAdapter.toJson(writer, value.attachmentsMaxCount)
    writer.endObject()
  }
}
