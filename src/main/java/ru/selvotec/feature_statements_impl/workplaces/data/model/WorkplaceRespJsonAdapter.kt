/*
 * Reads and writes WorkplaceResp as a JSON object with the keys id, agent, position and
 * department. Each value is handed to a nested adapter taken from the Moshi instance at
 * construction. fromJson accepts the keys in any order, gathering them into nullable locals, and
 * builds the object only after the whole JSON object has been read. toJson writes the four keys in
 * a fixed order. Both directions reject null: a JSON null for a field, a missing field, or a null
 * value passed to toJson all throw.
 */
package ru.selvotec.feature_statements_impl.workplaces.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.core.data.entity.IdNameResp
import ru.selvotec.core.data.entity.PositionRes

internal class WorkplaceRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WorkplaceResp>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for id
     * through 3 for department, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "agent", "position",
        "department")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val agentResAdapter: JsonAdapter<AgentRes> = moshi.adapter(AgentRes::class.java,
        emptySet(), "agent")

    private val positionResAdapter: JsonAdapter<PositionRes> = moshi.adapter(PositionRes::class.java,
        emptySet(), "position")

    private val idNameRespAdapter: JsonAdapter<IdNameResp> = moshi.adapter(IdNameResp::class.java,
        emptySet(), "department")

    /**
     * The capacity of 35 equals the built text exactly: 21 characters for "GeneratedJsonAdapter(",
     * 13 for "WorkplaceResp" and 1 for ")".
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("WorkplaceResp").append(')')
    }

    override fun fromJson(reader: JsonReader): WorkplaceResp {
        var id: String? = null
        var agent: AgentRes? = null
        var position: PositionRes? = null
        var department: IdNameResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, the later value overwrites the earlier one. Keys outside options
            // are skipped along with their values, so extra fields in the payload are ignored.
            when (reader.selectName(options)) {
                // A field that is present but null throws here at once, so the error names that
                // field rather than reporting it as missing.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> agent = agentResAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("agent", "agent", reader)

                2 -> position = positionResAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("position", "position", reader)

                3 -> department = idNameRespAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("department", "department", reader)

                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // endObject runs before the required-field checks, so the reader has consumed the whole
        // object even when the build below fails.
        reader.endObject()

        // Any local still null here never appeared in the object, and the checks run in field
        // order. For example, an object holding only id and agent throws for position.
        return WorkplaceResp(id ?: throw Util.missingProperty("id", "id", reader),
                      agent ?: throw Util.missingProperty("agent", "agent", reader),
                      position ?: throw Util.missingProperty("position", "position", reader),
                      department ?: throw Util.missingProperty("department", "department", reader))
    }

    override fun toJson(writer: JsonWriter, value: WorkplaceResp?) {
        // Null is refused rather than written; callers that need to write null must wrap this
        // adapter with nullSafe.
        if (value == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("agent")
        agentResAdapter.toJson(writer, value.agent)

        writer.name("position")
        positionResAdapter.toJson(writer, value.position)

        writer.name("department")
        idNameRespAdapter.toJson(writer, value.department)

        writer.endObject()
    }
}
