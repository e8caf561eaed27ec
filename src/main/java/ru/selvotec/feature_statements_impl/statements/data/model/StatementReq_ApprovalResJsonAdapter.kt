/*
 * Maps StatementReq.ApprovalRes to and from a JSON object with three required string keys.
 * fromJson collects approver_id, approver_position_id and approval_template_id in any order and
 * builds the object after the JSON object ends. toJson writes the same keys in that fixed order. A
 * single string adapter reads and writes all three values.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class StatementReq_ApprovalResJsonAdapter(moshi: Moshi) : JsonAdapter<StatementReq.ApprovalRes>() {

    /**
     * Each key's position here is the branch number in fromJson, so reordering it means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "approver_id",
        "approver_position_id",
        "approval_template_id"
    )

    /**
     * It is created with the name "approverId", but this one instance serves every field, so any
     * change to it affects all three.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "approverId")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StatementReq.ApprovalRes {
        var approverId: String? = null
        var approverPositionId: String? = null
        var approvalTemplateId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field throws at once, and the error names both the
                // Kotlin and the JSON name.
                0 -> approverId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "approverId",
                    "approver_id",
                    reader
                )

                1 -> approverPositionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("approverPositionId", "approver_position_id", reader)

                2 -> approvalTemplateId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "approvalTemplateId",
                        "approval_template_id",
                        reader
                    )

                -1 -> {
                    // Keys not in options are skipped together with their values, so extra server
                    // fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so input with only approver_id fails with
        // missingProperty for approverPositionId before approvalTemplateId is checked.
        return StatementReq.ApprovalRes(
            approverId ?: throw Util.missingProperty("approverId", "approver_id", reader),
            approverPositionId ?: throw Util.missingProperty(
                "approverPositionId",
                "approver_position_id",
                reader
            ),
            approvalTemplateId ?: throw Util.missingProperty(
                "approvalTemplateId",
                "approval_template_id",
                reader
            ),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: StatementReq.ApprovalRes?) {
        // A null value is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException( "value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        writer.name("approver_id")
        stringAdapter.toJson(writer, value_.approverId)
        writer.name("approver_position_id")
        stringAdapter.toJson(writer, value_.approverPositionId)
        writer.name("approval_template_id")
        stringAdapter.toJson(writer, value_.approvalTemplateId)
        writer.endObject()
    }

    override fun toString(): String {
        // Returns a fixed label naming the adapted type, with no field values in it.
        return "GeneratedJsonAdapter(" + "StatementReq.ApprovalRes" + ")"
    }
}
