/*
 * Converts TemplateReq to and from JSON with Moshi. The constructor obtains a child adapter for
 * each field type once and reuses it; two adapters are shared, one by both Boolean flags and one
 * by both nullable strings. fromJson fills local nullable variables key by key, then builds
 * TemplateReq and throws for any required field that never arrived. toJson writes all ten fields
 * in a fixed order under their snake_case keys. The options list and the numbered when-branches
 * must stay in the same order.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.feature_statements_impl.statements.data.model.ApprovalTemplateRes

class TemplateReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TemplateReq>() {
    /**
     * selectName returns the position in this list, so 1 maps to approval_templates, 4 and 5 to
     * the two flags and 8 to name, and anything else gives -1. The list holds JSON keys, not
     * Kotlin property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "agent",
        "approval_templates",
        "company",
        "description",
        "enable_author_comment",
        "enable_file_upload",
        "group",
        "id",
        "name",
        "placeholders"
    )

    private val agentAdapter: JsonAdapter<AgentRes> =
        moshi.adapter(AgentRes::class.java, emptySet(), "agent")

    /**
     * List::class.java alone loses the element type, so a parameterized List<ApprovalTemplateRes>
     * type is built to get an adapter that decodes each element.
     */
    private val approvalTemplatesAdapter: JsonAdapter<List<ApprovalTemplateRes>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ApprovalTemplateRes::class.java),
            emptySet(),
            "approvalTemplates"
        )

    private val companyAdapter: JsonAdapter<TemplateRes.CompanyRes> =
        moshi.adapter(TemplateRes.CompanyRes::class.java, emptySet(), "company")

    /**
     * Serves both description and name because both are nullable strings; a JSON null yields null
     * rather than an error.
     */
    private val descriptionAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Shared by enable_author_comment and enable_file_upload, because Moshi picks the adapter by
     * type and the field name given here does not limit which field it serves.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "enableAuthorComment")

    private val groupAdapter: JsonAdapter<TemplateRes.GroupRes> =
        moshi.adapter(TemplateRes.GroupRes::class.java, emptySet(), "group")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val placeholdersAdapter: JsonAdapter<List<TemplateRes.PlaceholderRes>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TemplateRes.PlaceholderRes::class.java),
            emptySet(),
            "placeholders"
        )

    override fun fromJson(
        reader: JsonReader,
    ): TemplateReq {
        // A null local means the key has not been seen yet, and if a key occurs twice the later
        // value wins.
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

        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> agent = agentAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "agent", "agent", reader
                )
                // An explicit JSON null for the list is rejected, and the error names both the
                // Kotlin property and the JSON key.
                1 -> approvalTemplates = approvalTemplatesAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "approvalTemplates", "approval_templates", reader
                    )
                2 -> company = companyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "company", "company", reader
                )
                3 -> description = descriptionAdapter.fromJson(reader)
                4 -> enableAuthorComment = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "enableAuthorComment", "enable_author_comment", reader
                    )
                5 -> enableFileUpload = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "enableFileUpload", "enable_file_upload", reader
                    )
                6 -> group = groupAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "group", "group", reader
                )
                7 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )
                8 -> name = descriptionAdapter.fromJson(reader)
                9 -> placeholders = placeholdersAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "placeholders", "placeholders", reader
                    )
                -1 -> {
                    // Unrecognised keys are skipped along with their value, so the input may carry
                    // fields this class does not model.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys surface here. For example, a body without placeholders throws a
        // JsonDataException for placeholders, while a missing description or name just leaves it
        // null.
        return TemplateReq(
            agent = agent ?: throw Util.missingProperty("agent", "agent", reader),
            approvalTemplates = approvalTemplates
                ?: throw Util.missingProperty("approvalTemplates", "approval_templates", reader),
            company = company ?: throw Util.missingProperty("company", "company", reader),
            description = description,
            enableAuthorComment = enableAuthorComment
                ?: throw Util.missingProperty(
                    "enableAuthorComment",
                    "enable_author_comment",
                    reader
                ),
            enableFileUpload = enableFileUpload
                ?: throw Util.missingProperty(
                    "enableFileUpload",
                    "enable_file_upload",
                    reader
                ),
            group = group ?: throw Util.missingProperty("group", "group", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name,
            placeholders = placeholders
                ?: throw Util.missingProperty("placeholders", "placeholders", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TemplateReq?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, using the annotated JSON names
        // such as approval_templates.
        writer.beginObject()
        writer.name("agent")
        agentAdapter.toJson(writer, value_.agent)
        writer.name("approval_templates")
        approvalTemplatesAdapter.toJson(writer, value_.approvalTemplates)
        writer.name("company")
        companyAdapter.toJson(writer, value_.company)
        writer.name("description")
        descriptionAdapter.toJson(writer, value_.description)
        writer.name("enable_author_comment")
        booleanAdapter.toJson(writer, value_.enableAuthorComment)
        writer.name("enable_file_upload")
        booleanAdapter.toJson(writer, value_.enableFileUpload)
        writer.name("group")
        groupAdapter.toJson(writer, value_.group)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        // name goes through the shared nullable-string adapter, so whether a null name is written
        // as a null pair or omitted depends on the writer's serializeNulls setting.
        descriptionAdapter.toJson(writer, value_.name)
        writer.name("placeholders")
        placeholdersAdapter.toJson(writer, value_.placeholders)
        writer.endObject()
    }

    /**
     * Gives a readable label when the adapter is printed.
     */
    override fun toString(): String = "GeneratedJsonAdapter(TemplateReq)"
}
