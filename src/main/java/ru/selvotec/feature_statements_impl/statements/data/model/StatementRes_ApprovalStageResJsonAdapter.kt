/*
 * Converts one approval stage (its order number, status and list of approvals) between JSON and
 * StatementRes.ApprovalStageRes. The approvals list goes through a list adapter that Moshi builds
 * around the ApprovalRes adapter, so each element follows that adapter's required-field rules.
 * order and status are required; approvals may be null or absent.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
class StatementRes_ApprovalStageResJsonAdapter(moshi: Moshi) :
    JsonAdapter<StatementRes.ApprovalStageRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order", "status", "approvals")

  /**
   * Int::class.java selects Moshi's int adapter, so order must be a JSON number that fits an Int.
   */
  private val orderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

  private val statusAdapter: JsonAdapter<StatementRes.StatusRes> =
      moshi.adapter(StatementRes.StatusRes::class.java, emptySet(), "status")

  private val approvalsAdapter: JsonAdapter<List<StatementRes.ApprovalRes>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      StatementRes.ApprovalRes::class.java), emptySet(), "approvals")

  override fun toString(): String = "GeneratedJsonAdapter(StatementRes.ApprovalStageRes)"

  /**
   * For example, an object with order 2 and a status but no approvals yields a stage with
   * approvals null, while dropping order throws missingProperty for order.
   */
  override fun fromJson(reader: JsonReader): StatementRes.ApprovalStageRes {
    var order: Int? = null
    var status: StatementRes.StatusRes? = null
    var approvals: List<StatementRes.ApprovalRes>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> order = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order",
            reader)
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        2 -> approvals = approvalsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StatementRes.ApprovalStageRes(
        order = order ?: throw Util.missingProperty("order", "order", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        approvals = approvals
    )
  }

  /**
   * Writes order, status and approvals in that order; approvals is written even when it is null.
   */
  override fun toJson(writer: JsonWriter, value_: StatementRes.ApprovalStageRes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order")
    orderAdapter.toJson(writer, value_.order)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("approvals")
    approvalsAdapter.toJson(writer, value_.approvals)
    writer.endObject()
  }
}
