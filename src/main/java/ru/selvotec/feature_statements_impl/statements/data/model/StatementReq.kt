/*
 * Models a JSON request body in which template_id and a non-null substitutions list are required,
 * while author and author_comment may be null. Its nested classes map their snake_case keys onto
 * camelCase properties through @Json names. Every id inside the nested classes is a required
 * string.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatementReq(
    val author: AuthorResp?,
    @Json(name = "author_comment")
    val authorComment: String?,
    val substitutions: List<SubstitutionRes>,
    @Json(name = "template_id")
    val templateId: String,
) {
    /**
     * Both ids are required whenever an author object is present.
     */
    @JsonClass(generateAdapter = true)
    data class AuthorResp(
        @Json(name = "position_id")
        val positionId: String,
        @Json(name = "department_id")
        val departmentId: String,
    )

    /**
     * Pairs a placeholder_code with the value to put in its place; neither may be null.
     */
    @JsonClass(generateAdapter = true)
    data class SubstitutionRes(
        @Json(name = "placeholder_code")
        val placeholderCode: String,
        val value: String,
    )

    /**
     * Holds three required ids: the approver, the approver's position and the approval template.
     */
    @JsonClass(generateAdapter = true)
    data class ApprovalRes(
        @Json(name = "approver_id")
        val approverId: String,
        @Json(name = "approver_position_id")
        val approverPositionId: String,
        @Json(name = "approval_template_id")
        val approvalTemplateId: String,
    )
}
