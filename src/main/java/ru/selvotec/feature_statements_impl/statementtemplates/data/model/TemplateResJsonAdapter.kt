/*
 * Converts a template JSON object to and from TemplateRes by handing each nested value to a child
 * adapter that the Moshi instance resolves once, in the constructor, and reuses on every call.
 * fromJson accepts the object's keys in any order, matches them against options, and keeps each
 * value in a local variable. Only after the closing brace does it check that agent, company,
 * enable_author_comment, group and id were all seen. toJson writes all ten keys in one fixed
 * order, using literal names rather than options, and expects a non-null value.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import go.MessageFormatter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.feature_statements_impl.statements.data.model.ApprovalTemplateRes

class TemplateResJsonAdapter(moshi: Moshi) : JsonAdapter<TemplateRes>() {

    /**
     * The position of each name here is the index that selectName returns, so the numbered when
     * branches in fromJson must be renumbered if a name is added, removed or moved.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "agent",
        "approval_templates",
        "company",
        "description",
        "enable_author_comment",
        "enable_file_upload",
        "group",
        "id",
        "name",
        "placeholders",
    )

    val agentAdapter: JsonAdapter<AgentRes> = moshi.adapter(AgentRes::class.java, emptySet(), "agent")

    val approvalTemplatesAdapter: JsonAdapter<List<ApprovalTemplateRes>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ApprovalTemplateRes::class.java),
        emptySet(),
        "approvalTemplates",
    )

    val companyAdapter: JsonAdapter<TemplateRes.CompanyRes> =
        moshi.adapter(TemplateRes.CompanyRes::class.java, emptySet(), "company")

    /**
     * Serves both the description and name keys, and its results for them are stored without a
     * null check.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Resolved for the primitive type, unlike the boxed type used for enable_file_upload below,
     * and backs the required enable_author_comment flag.
     */
    val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "enableAuthorComment")

    val nullableBooleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableFileUpload")

    val groupAdapter: JsonAdapter<TemplateRes.GroupRes> =
        moshi.adapter(TemplateRes.GroupRes::class.java, emptySet(), "group")

    val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    val placeholdersAdapter: JsonAdapter<List<TemplateRes.PlaceholderRes>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TemplateRes.PlaceholderRes::class.java),
            emptySet(),
            "placeholders",
        )

    /**
     * Required and optional fields are checked at two points. An explicit JSON null for a required
     * key fails as soon as it is read, through unexpectedNull, which is given both the Kotlin and
     * the JSON name. A key that is absent fails later, through missingProperty, when the object is
     * built. For example, {"id": null} fails while id is read, and {} fails at agent. A key that
     * appears twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): TemplateRes {
        reader.beginObject()
        var agent: AgentRes? = null
        var approvalTemplates: List<ApprovalTemplateRes>? = null
        var company: TemplateRes.CompanyRes? = null
        var description: String? = null
        var enableAuthorComment: Boolean? = null
        var enableFileUpload: Boolean? = null
        var group: TemplateRes.GroupRes? = null
        var id: String? = null
        var name: String? = null
        var placeholders: List<TemplateRes.PlaceholderRes>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys that are not in options are dropped together with their value, so extra
                    // fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    agent = agentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agent", "agent", reader)
                }

                // approval_templates, description, enable_file_upload, name and placeholders
                // accept a null or a missing key and are then left null.
                1 -> approvalTemplates = approvalTemplatesAdapter.fromJson(reader)
                2 -> company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("company", "company", reader)
                3 -> description = stringAdapter.fromJson(reader)
                4 -> enableAuthorComment =
                    booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "enableAuthorComment",
                        "enable_author_comment",
                        reader,
                    )

                5 -> enableFileUpload = nullableBooleanAdapter.fromJson(reader)
                6 -> group = groupAdapter.fromJson(reader) ?: throw Util.unexpectedNull("group", "group", reader)
                7 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                8 -> name = stringAdapter.fromJson(reader)
                9 -> placeholders = placeholdersAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Constructor arguments are evaluated from top to bottom, so when several required keys
        // are missing, only the first one, agent, is reported.
        return TemplateRes(
            agent = agent ?: throw Util.missingProperty("agent", "agent", reader),
            approvalTemplates = approvalTemplates,
            company = company ?: throw Util.missingProperty("company", "company", reader),
            description = description,
            enableAuthorComment = enableAuthorComment ?: throw Util.missingProperty(
                "enableAuthorComment",
                "enable_author_comment",
                reader,
            ),
            enableFileUpload = enableFileUpload,
            group = group ?: throw Util.missingProperty("group", "group", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            placeholders = placeholders,
        )
    }

    override fun toJson(writer: JsonWriter, value: TemplateRes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agent")
        agentAdapter.toJson(writer, value.agent)
        writer.name("approval_templates")
        // Optional values are passed to their adapters unchanged, so when one is null, the child
        // adapter decides what is written for it.
        approvalTemplatesAdapter.toJson(writer, value.approvalTemplates)
        writer.name("company")
        companyAdapter.toJson(writer, value.company)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("enable_author_comment")
        booleanAdapter.toJson(writer, value.enableAuthorComment)
        writer.name("enable_file_upload")
        nullableBooleanAdapter.toJson(writer, value.enableFileUpload)
        writer.name("group")
        groupAdapter.toJson(writer, value.group)
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("placeholders")
        placeholdersAdapter.toJson(writer, value.placeholders)
        writer.endObject()
    }

    override fun toString(): String = MessageFormatter.buildString(33, "GeneratedJsonAdapter(TemplateRes)", "toString(...)")
}
