/*
 * Maps StatementReq.AuthorResp to and from a JSON object holding two required strings, position_id
 * and department_id. fromJson accepts the keys in any order and builds the object only after the
 * JSON object closes. toJson writes both keys in a fixed order, using one shared string adapter.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class StatementReq_AuthorRespJsonAdapter(moshi: Moshi) : JsonAdapter<StatementReq.AuthorResp>() {

    /**
     * Index 0 is position_id and 1 is department_id, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "position_id",
        "department_id"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "positionId")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StatementReq.AuthorResp {
        var positionId: String? = null
        var departmentId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here for either field, so neither can be set to null
                // explicitly.
                0 -> positionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "positionId",
                    "position_id",
                    reader
                )

                1 -> departmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "departmentId",
                    "department_id",
                    reader
                )

                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that was never read fails here, so {"position_id":"p"} throws missingProperty for
        // departmentId.
        return StatementReq.AuthorResp(
            positionId ?: throw Util.missingProperty("positionId", "position_id", reader),
            departmentId ?: throw Util.missingProperty("departmentId", "department_id", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: StatementReq.AuthorResp?) {
        // Null input is refused, so nullable use needs a null-safe wrapper.
        if (value_ == null) {
            throw NullPointerException( "value_ was null! Wrap in .nullSafe() to write nullable values." )
        }
        writer.beginObject()
        writer.name("position_id")
        stringAdapter.toJson(writer, value_.positionId)
        writer.name("department_id")
        stringAdapter.toJson(writer, value_.departmentId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "StatementReq.AuthorResp" + ")"
    }
}
