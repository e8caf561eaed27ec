/*
 * Converts StatementGroupRes to and from JSON with Moshi. The constructor fetches one child
 * adapter per field from the given Moshi instance. fromJson walks the object and stores each field
 * in a local nullable variable, then builds the data class and rejects any required field that is
 * absent. toJson writes every field under its JSON key. The options table and the numbered
 * when-branches share one index order, so they must change together.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.AgentRes

class StatementGroupResJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatementGroupRes>() {
    /**
     * selectName returns the position in this list, so 0 is id, 3 is name and 4 is index, and a
     * key not listed gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "company",
        "agent",
        "name",
        "index"
    )

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val companyAdapter: JsonAdapter<TemplateRes.CompanyRes> =
        moshi.adapter(TemplateRes.CompanyRes::class.java, emptySet(), "company")

    private val agentAdapter: JsonAdapter<AgentRes> =
        moshi.adapter(AgentRes::class.java, emptySet(), "agent")

    /**
     * Typed as nullable so that a JSON null or an absent name becomes null instead of an error.
     */
    private val nameAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val indexAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "index")

    override fun toString(): String = "GeneratedJsonAdapter(StatementGroupRes)"

    override fun fromJson(
        reader: JsonReader,
    ): StatementGroupRes {
        // A null local here means the key has not been seen yet, and a repeated key simply
        // overwrites the earlier value.
        var id: String? = null
        var company: TemplateRes.CompanyRes? = null
        var agent: AgentRes? = null
        var name: String? = null
        var index: Int? = null

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                1 -> company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "company", "company", reader
                )
                2 -> agent = agentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "agent", "agent", reader
                )
                3 -> name = nameAdapter.fromJson(reader)
                4 -> index = indexAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "index", "index", reader
                )
                -1 -> {
                    // Unknown keys are dropped together with their whole value, which keeps the
                    // reader positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field still null here never appeared in the object, so a JsonDataException
        // naming the field and the reader path is thrown; only name may stay null.
        return StatementGroupRes(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            company = company ?: throw Util.missingProperty("company", "company", reader),
            agent = agent ?: throw Util.missingProperty("agent", "agent", reader),
            name = name,
            index = index ?: throw Util.missingProperty("index", "index", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: StatementGroupRes?,
    ) {
        // Only a non-null group can be written; a nullable slot needs the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("company")
        companyAdapter.toJson(writer, value_.company)
        writer.name("agent")
        agentAdapter.toJson(writer, value_.agent)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("index")
        indexAdapter.toJson(writer, value_.index)
        writer.endObject()
    }
}
