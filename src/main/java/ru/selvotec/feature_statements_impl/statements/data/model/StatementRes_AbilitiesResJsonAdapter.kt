/*
 * Reads and writes the permission flags of a statement or approval as a JSON object with five
 * snake_case boolean keys. All five flags are optional. Any subset of keys, JSON nulls or an empty
 * object yields an AbilitiesRes with nulls in the gaps, and no missing-property error can occur.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
class StatementRes_AbilitiesResJsonAdapter(moshi: Moshi) :
    JsonAdapter<StatementRes.AbilitiesRes>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("can_approve", "can_reject", "can_start_processing",
      "can_complete_processing", "can_add_attachment")

  /**
   * The boxed Boolean type lets null be read and written; one instance serves all five flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "canApprove")

  override fun toString(): String = "GeneratedJsonAdapter(StatementRes.AbilitiesRes)"

  /**
   * Keys may arrive in any order and a repeated key keeps its last value; for example,
   * {"can_reject":true} gives canReject true and the other four null.
   */
  override fun fromJson(reader: JsonReader): StatementRes.AbilitiesRes {
    var canApprove: Boolean? = null
    var canReject: Boolean? = null
    var canStartProcessing: Boolean? = null
    var canCompleteProcessing: Boolean? = null
    var canAddAttachment: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> canApprove = booleanAdapter.fromJson(reader)
        1 -> canReject = booleanAdapter.fromJson(reader)
        2 -> canStartProcessing = booleanAdapter.fromJson(reader)
        3 -> canCompleteProcessing = booleanAdapter.fromJson(reader)
        4 -> canAddAttachment = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatementRes.AbilitiesRes(
        canApprove = canApprove,
        canReject = canReject,
        canStartProcessing = canStartProcessing,
        canCompleteProcessing = canCompleteProcessing,
        canAddAttachment = canAddAttachment
    )
  }

  /**
   * Writes all five keys in options order, including flags that are null.
   */
  override fun toJson(writer: JsonWriter, value_: StatementRes.AbilitiesRes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("can_approve")
    booleanAdapter.toJson(writer, value_.canApprove)
    writer.name("can_reject")
    booleanAdapter.toJson(writer, value_.canReject)
    writer.name("can_start_processing")
    booleanAdapter.toJson(writer, value_.canStartProcessing)
    writer.name("can_complete_processing")
    booleanAdapter.toJson(writer, value_.canCompleteProcessing)
    writer.name("can_add_attachment")
    booleanAdapter.toJson(writer, value_.canAddAttachment)
    writer.endObject()
  }
}
