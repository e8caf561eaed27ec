/*
 * Describes the JSON of a statement for Moshi's generated adapters, with snake_case keys mapped
 * through @Json. Every non-null field is required: a response that lacks one, or sends null for
 * it, fails to parse, while nullable fields may be absent. StatementMapper turns this tree into
 * StatementModel. createdAt needs an adapter for ZonedDateTime, such as ZonedDateTimeAdapter, to
 * be added to the Moshi instance in use.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.ZonedDateTime
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.core.data.entity.PositionRes
import ru.selvotec.feature_statements_impl.statementtemplates.data.model.TemplateRes

/** A statement as the server sends it, with its approval stages, substitutions and attachments. */
@JsonClass(generateAdapter = true)
data class StatementRes(
    val abilities: AbilitiesRes?,
    val agent: AgentRes,
    @Json(name = "approval_stages") val approvalStages: List<ApprovalStageRes>?,
    val author: AuthorRes,
    @Json(name = "author_comment") val authorComment: String?,
    val company: TemplateRes.CompanyRes,
    @Json(name = "created_at") val createdAt: ZonedDateTime,
    val document: DocumentRes?,
    val group: TemplateRes.GroupRes,
    val id: String,
    val name: String?,
    @Json(name = "rejector_comment") val rejectorComment: String?,
    val status: StatusRes,
    val substitutions: List<SubstitutionRes>?,
    @Json(name = "attachment_settings") val attachmentSettings: AttachmentSettingsRes?,
    val attachments: List<StatementAttachmentRes>?,
) {

    /** What the user may do with the statement; an absent flag stays null. */
    @JsonClass(generateAdapter = true)
    data class AbilitiesRes(
        @Json(name = "can_approve") val canApprove: Boolean?,
        @Json(name = "can_reject") val canReject: Boolean?,
        @Json(name = "can_start_processing") val canStartProcessing: Boolean?,
        @Json(name = "can_complete_processing") val canCompleteProcessing: Boolean?,
        @Json(name = "can_add_attachment") val canAddAttachment: Boolean?,
    )

    /**
     * One approval stage. order is what the details screen sorts stages by, and missing approvals
     * are mapped to an empty list.
     */
    @JsonClass(generateAdapter = true)
    data class ApprovalStageRes(
        val order: Int,
        val status: StatusRes,
        val approvals: List<ApprovalRes>?,
    )

    /**
     * One approver's decision. Here abilities are required, unlike the statement's own, and they
     * say whether the user may approve or reject this approval.
     */
    @JsonClass(generateAdapter = true)
    data class ApprovalRes(
        val abilities: AbilitiesRes,
        val approver: ApproverRes,
        @Json(name = "approver_comment") val approverComment: String?,
        val id: String,
        val status: StatusRes,
    ) {
        /**
         * The first name, last name and position are required. Only the id and the three names
         * reach ApproverModel.
         */
        @JsonClass(generateAdapter = true)
        data class ApproverRes(
            @Json(name = "first_name") val firstName: String,
            val id: String,
            @Json(name = "last_name") val lastName: String,
            @Json(name = "middle_name") val middleName: String?,
            val phone: String?,
            val position: PositionRes,
        )
    }

    /**
     * Unlike the approver's names, each of the author's names is optional. The mapper keeps only
     * the id and the position.
     */
    @JsonClass(generateAdapter = true)
    data class AuthorRes(
        @Json(name = "first_name") val firstName: String?,
        val id: String,
        @Json(name = "last_name") val lastName: String?,
        @Json(name = "middle_name") val middleName: String?,
        val phone: String?,
        val position: PositionRes,
    )

    /**
     * Present when the statement has a document. Its id is what the details screen loads for
     * signing.
     */
    @JsonClass(generateAdapter = true)
    data class DocumentRes(val id: String)

    /**
     * The mapper matches value to StatementStatusModel and does not use title.
     */
    @JsonClass(generateAdapter = true)
    data class StatusRes(val title: String, val value: String)

    /**
     * One filled placeholder. type is required, and the other fields become empty strings when
     * mapped.
     */
    @JsonClass(generateAdapter = true)
    data class SubstitutionRes(
        val description: String?,
        @Json(name = "placeholder_code") val placeholderCode: String?,
        val title: String?,
        val type: String,
        val value: String?,
    )

    /**
     * The JSON keys differ from the property names; for example, attachments_enabled is read into
     * areAttachmentsEnabled.
     */
    @JsonClass(generateAdapter = true)
    data class AttachmentSettingsRes(
        @Json(name = "attachments_enabled") val areAttachmentsEnabled: Boolean,
        @Json(name = "attachments_description") val attachmentsDescription: String?,
        @Json(name = "attachments_max_count") val attachmentsMaxCount: Int,
    )
}
