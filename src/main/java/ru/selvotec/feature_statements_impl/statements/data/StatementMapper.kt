/*
 * Converts the server's response models into the domain models the screens use. Null strings
 * become empty strings, missing stage and attachment lists become empty lists, and absent ability
 * flags become false, so the domain side mostly deals with non-null values. Statuses are matched
 * by their server string. StatementRes.toModel is the entry point and calls the other converters
 * for positions, abilities, stages and attachments.
 */
package ru.selvotec.feature_statements_impl.statements.data

import ru.selvotec.core.data.entity.PositionRes
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.core_domain.model.PositionModel
import ru.selvotec.feature_statements_impl.statements.data.model.StatementAttachmentRes
import ru.selvotec.feature_statements_impl.statements.data.model.StatementRes
import ru.selvotec.feature_statements_impl.statements.data.model.StatementsCountsRes
import ru.selvotec.feature_statements_impl.statements.domain.model.ApprovalModel
import ru.selvotec.feature_statements_impl.statements.domain.model.ApprovalStageModel
import ru.selvotec.feature_statements_impl.statements.domain.model.ApproverModel
import ru.selvotec.feature_statements_impl.statements.domain.model.AuthorModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementAbilitiesModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementAttachmentModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementsCountsModel
import ru.selvotec.feature_statements_impl.statements.domain.model.SubstitutionModel

/** A status by its server value; one the app does not know is UNKNOWN. */
fun StatementRes.StatusRes.toModel(): StatementStatusModel =
    StatementStatusModel.entries.firstOrNull { it.value == value } ?: StatementStatusModel.UNKNOWN

/** Missing abilities are not granted. */
fun StatementRes.AbilitiesRes.toModel() = StatementAbilitiesModel(
    canApprove = canApprove == true,
    canAddAttachment = canAddAttachment == true,
    canReject = canReject == true,
    canStartProcessing = canStartProcessing == true,
    canCompleteProcessing = canCompleteProcessing == true,
)

/**
 * Both parts default to empty strings, so a position with no data still yields a PositionModel.
 */
fun PositionRes.toModel() = PositionModel(id.orEmpty(), name.orEmpty())

/**
 * Missing attachment abilities stay null instead of becoming a set of false flags. A present
 * object that lacks canDelete means the attachment cannot be deleted.
 */
fun StatementAttachmentRes.toModel() = StatementAttachmentModel(
    abilities = abilities?.let { StatementAttachmentModel.AbilitiesModel(it.canDelete == true) },
    fileSize = fileSize,
    id = id,
    name = name.orEmpty(),
)

/**
 * Only the fields StatementModel holds are carried over. authorComment, rejectorComment, company,
 * group and the author's names are dropped here.
 */
fun StatementRes.toModel() = StatementModel(
    id = id,
    name = name.orEmpty(),
    author = AuthorModel(author.id, author.position.toModel()),
    agent = Agent(agent.id, agent.name.orEmpty()),
    substitutions = substitutions?.map {
        // substitutions keeps its null when the server sent none, whereas approvalStages and
        // attachments become empty lists. type is passed on as received.
        SubstitutionModel(it.placeholderCode.orEmpty(), it.type, it.description.orEmpty(), it.title.orEmpty(), it.value.orEmpty())
    },
    status = status.toModel(),
    creationDateTime = createdAt,
    abilities = abilities?.toModel(),
    documentId = document?.id,
    approvalStages = approvalStages.orEmpty().map { stage ->
        ApprovalStageModel(stage.order, stage.status.toModel(), stage.approvals.orEmpty().map {
            // Each approval's abilities are mapped by the same rules as the statement's, so a
            // missing flag is false. A null middle name is passed through unchanged.
            ApprovalModel(
                it.id, it.status.toModel(),
                ApproverModel(it.approver.id, it.approver.firstName, it.approver.lastName, it.approver.middleName),
                it.approverComment.orEmpty(), it.abilities.toModel(),
            )
        })
    },
    attachmentSettings = attachmentSettings?.let {
        // A missing description becomes an empty string. The enabled flag and the maximum count
        // are required fields in the response, so they pass straight through.
        StatementModel.AttachmentSettingsModel(it.areAttachmentsEnabled, it.attachmentsDescription.orEmpty(), it.attachmentsMaxCount)
    },
    attachments = attachments.orEmpty().map { it.toModel() },
)

/**
 * Both counts are passed straight through, signing first and approving second.
 */
fun StatementsCountsRes.toModel() = StatementsCountsModel(needMySigning, needMyApproving)
