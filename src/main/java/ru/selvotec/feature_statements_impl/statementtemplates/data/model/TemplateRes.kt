/*
 * Models a statement template received as JSON, including the nested company, group and
 * placeholder shapes that TemplateReq and StatementGroupRes reuse. Unlike TemplateReq, approval
 * templates, the file upload flag and placeholders may be null here.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.feature_statements_impl.statements.data.model.ApprovalTemplateRes

@JsonClass(generateAdapter = true)
data class TemplateRes(
    val agent: AgentRes,
    @Json(name = "approval_templates")
    val approvalTemplates: List<ApprovalTemplateRes>?,
    val company: CompanyRes,
    val description: String?,
    @Json(name = "enable_author_comment")
    val enableAuthorComment: Boolean,
    @Json(name = "enable_file_upload")
    val enableFileUpload: Boolean?,
    val group: GroupRes,
    val id: String,
    val name: String?,
    val placeholders: List<PlaceholderRes>?
) {
    /**
     * Company and group are each identified only by a required id.
     */
    @JsonClass(generateAdapter = true)
    data class CompanyRes(
        val id: String,
    )

    @JsonClass(generateAdapter = true)
    data class GroupRes(
        val id: String,
    )

    /**
     * Every placeholder property is nullable, so a placeholder with any of these keys missing
     * still parses.
     */
    @JsonClass(generateAdapter = true)
    data class PlaceholderRes(
        val code: String?,
        val description: String?,
        val title: String?,
        val type: String?
    )
}
