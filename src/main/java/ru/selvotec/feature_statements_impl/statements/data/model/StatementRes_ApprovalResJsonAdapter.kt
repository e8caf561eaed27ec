/*
 * Maps one approval inside an approval stage between JSON and StatementRes.ApprovalRes. fromJson
 * matches the five keys through options and passes abilities, approver and status to their own
 * adapters. Every field except approver_comment is required. toJson writes the five keys back in
 * the same order.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
class StatementRes_ApprovalResJsonAdapter(moshi: Moshi) :
    JsonAdapter<StatementRes.ApprovalRes>() {
  /**
   * The order here fixes the when indices in fromJson, from abilities at 0 to status at 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("abilities", "approver",
      "approver_comment", "id", "status")

  /**
   * Unlike in StatementRes, abilities is non-null here, so an approval without it is rejected.
   */
  private val abilitiesAdapter: JsonAdapter<StatementRes.AbilitiesRes> =
      moshi.adapter(StatementRes.AbilitiesRes::class.java, emptySet(), "abilities")

  private val approverAdapter: JsonAdapter<StatementRes.ApprovalRes.ApproverRes> =
      moshi.adapter(StatementRes.ApprovalRes.ApproverRes::class.java, emptySet(), "approver")

  /**
   * approverComment is read through this String adapter without a null check, so a JSON null or an
   * absent key leaves it null.
   */
  private val approverCommentAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "approverComment")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val statusAdapter: JsonAdapter<StatementRes.StatusRes> =
      moshi.adapter(StatementRes.StatusRes::class.java, emptySet(), "status")

  override fun toString(): String = "GeneratedJsonAdapter(StatementRes.ApprovalRes)"

  override fun fromJson(reader: JsonReader): StatementRes.ApprovalRes {
    var abilities: StatementRes.AbilitiesRes? = null
    var approver: StatementRes.ApprovalRes.ApproverRes? = null
    var approverComment: String? = null
    var id: String? = null
    var status: StatementRes.StatusRes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // abilities, approver, id and status throw on an explicit JSON null; approver_comment is
        // the only key that may be null.
        0 -> abilities = abilitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("abilities",
            "abilities", reader)
        1 -> approver = approverAdapter.fromJson(reader) ?: throw Util.unexpectedNull("approver",
            "approver", reader)
        2 -> approverComment = approverCommentAdapter.fromJson(reader)
        3 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        4 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in argument order, so an object lacking both abilities and id
    // reports abilities.
    return StatementRes.ApprovalRes(
        abilities = abilities ?: throw Util.missingProperty("abilities", "abilities", reader),
        approver = approver ?: throw Util.missingProperty("approver", "approver", reader),
        approverComment = approverComment,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  /**
   * Writes each property under its snake_case key and passes approverComment to its adapter even
   * when it is null.
   */
  override fun toJson(writer: JsonWriter, value_: StatementRes.ApprovalRes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("abilities")
    abilitiesAdapter.toJson(writer, value_.abilities)
    writer.name("approver")
    approverAdapter.toJson(writer, value_.approver)
    writer.name("approver_comment")
    approverCommentAdapter.toJson(writer, value_.approverComment)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
