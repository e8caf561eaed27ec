/*
 * Runs the statement details screen with Orbit: StatementDetailsState holds what is shown, and
 * StatementDetailsViewModel changes it inside intents. load fetches the user id, the statement
 * and, when the statement has one, its signing document. show derives the current approval and the
 * stage progress from the statement. OK and Cancel first act on the user's approval if it allows
 * approving or rejecting; otherwise they act on the user's signature of the document. Attachment
 * actions update the attachment list and the list of uploads that failed.
 */
package ru.selvotec.feature_statements_impl.statements.presentation.details.mvi

import base.BaseOrbitViewModel
import cards.baranka.R
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import ru.selvotec.feature_statements_impl.statements.data.StatementDetailsRepository
import ru.selvotec.feature_statements_impl.statements.domain.model.ApprovalModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementAttachmentModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementStatusModel
import signing.DocumentSigner
import signing.SignStep
import signing.SigningRepository
import statementitems.AttachmentInfo
import statementitems.AttachmentItem

/**
 * A statement's details: the statement, its attachments (sent, and those that failed to go), the approval stages'
 * progress (approvers, status), the user's approval (when they approve it), whether a signing runs ([canSign]), the
 * statement's document to sign and the user, and what loads.
 */
data class StatementDetailsState(
    val statement: StatementModel,
    val attachments: List<StatementAttachmentModel> = statement.attachments,
    val attachmentErrors: List<AttachmentInfo> = emptyList(),
    val progress: List<Pair<String, StatementStatusModel>> = emptyList(),
    val currentApproval: ApprovalModel? = null,
    val canSign: Boolean = false,
    val signDocument: SignDocument? = null,
    val userId: Long = -1,
    val isRefreshing: Boolean = false,
    val isLoading: Boolean = true,
    val isFormLoading: Boolean? = null,
    val isDocumentLoading: Boolean = false,
    val isBackgroundRefresh: Boolean = false,
) {
    /**
     * This checks the attachments held in the state, which can differ from statement.attachments
     * after uploads or deletions.
     */
    fun hasAttachments() = attachments.isNotEmpty()
}

sealed class StatementDetailsEffect {
    /** The qualified signature is activated by a code first. */
    object NavigateToSign : StatementDetailsEffect()
    /**
     * Posted when the signer answers SignStep.NoAstral.
     */
    object NavigateToNoAstralSignature : StatementDetailsEffect()
    /**
     * Carries the current approval, which has already been checked to allow rejection.
     */
    data class RejectStatement(val statementId: String, val approvalId: String) : StatementDetailsEffect()
    /**
     * Posted by Cancel when there is no approval to reject but the user may sign the document.
     */
    data class RejectDocument(val document: SignDocument) : StatementDetailsEffect()
    object PickAttachment : StatementDetailsEffect()
    data class ShowMessage(val message: StringResource) : StatementDetailsEffect()
    /**
     * Carries the statement as it is in the state, not the state's own attachment list.
     */
    data class OpenAttachments(val statement: StatementModel) : StatementDetailsEffect()
}

/**
 * A statement's details: the statement again (`GET api/v1/statements/<id>`), its document (`GET api/v1/documents/<id>`)
 * and the user; OK approves the user's approval (`POST .../approvals/<id>/approve`) or signs the document, Cancel
 * rejects the approval (its reason's screen) or the document's signature (the refusal's screen); files are attached
 * (`POST .../attachments`, multipart `file`) and removed (`DELETE .../attachments/<id>`).
 */
class StatementDetailsViewModel(
    statement: StatementModel?,
    private val repository: StatementDetailsRepository,
    private val signing: SigningRepository,
    private val signer: DocumentSigner,
) : BaseOrbitViewModel(), ContainerHost<StatementDetailsState, StatementDetailsEffect> {

    fun interface Factory {
        fun create(statement: StatementModel?): StatementDetailsViewModel
    }

    /**
     * requireNotNull fails at once on a null statement. The onCreate block then runs load for the
     * given statement.
     */
    override val container: Container<StatementDetailsState, StatementDetailsEffect> =
        container(StatementDetailsState(requireNotNull(statement))) { load() }

    /**
     * load clears isRefreshing at its end, together with the other loading flags.
     */
    fun onRefresh() = intent {
        reduce { state.copy(isRefreshing = true) }
        load()
    }

    /** Another screen changed the statement (signed, rejected): it is loaded again in the background. */
    fun onRefreshRequested() = intent {
        reduce { state.copy(isBackgroundRefresh = true) }
        load()
    }

    /**
     * Approving takes precedence, so the document is signed only when the current approval cannot
     * be approved. isFormLoading stays true only while the request runs.
     */
    fun onOkClick() = intent {
        val approval = state.currentApproval
        val document = state.signDocument
        when {
            approval?.abilities?.canApprove == true -> {
                reduce { state.copy(isFormLoading = true) }
                // On success the returned statement replaces the current one through show, which
                // recomputes currentApproval and progress.
                val result = repository.approve(state.statement.id, approval.id)
                reduce { state.copy(isFormLoading = false) }
                if (result is Result.Success) {
                    show(result.data)
                    postSideEffect(StatementDetailsEffect.ShowMessage(R.string.statement_details_approved.toStringResource()))
                } else postSideEffect(StatementDetailsEffect.ShowMessage(R.string.error_server.toStringResource()))
            }
            // userId comes from load and is -1 until a lookup succeeds.
            document?.findSignatureByUserId(state.userId)?.abilities?.canSign == true -> sign(document)
        }
    }

    fun onCancelClick() = intent {
        val approval = state.currentApproval
        val document = state.signDocument
        when {
            // Rejection opens its own screen instead of calling the server here. The same
            // precedence as OK applies: the approval first, then the document.
            approval?.abilities?.canReject == true ->
                postSideEffect(StatementDetailsEffect.RejectStatement(state.statement.id, approval.id))
            document?.findSignatureByUserId(state.userId)?.abilities?.canSign == true ->
                postSideEffect(StatementDetailsEffect.RejectDocument(document))
        }
    }

    fun onAddAttachmentClick() = intent { postSideEffect(StatementDetailsEffect.PickAttachment) }

    fun onOpenAttachmentsClick() = intent { postSideEffect(StatementDetailsEffect.OpenAttachments(state.statement)) }

    /** A file the user picked is attached. */
    fun onAttachmentPicked(info: AttachmentInfo) = intent { attach(info) }

    /** A failed file is sent again; a sent one that may be removed is removed. */
    fun onAttachmentAction(item: AttachmentItem) = intent {
        // A failed upload is found by matching the item's id against AttachmentInfo ids in
        // attachmentErrors.
        val failed = state.attachmentErrors.firstOrNull { it.id == item.id }
        if (failed != null) {
            // The failed entry is removed before the retry, and attach adds it back if the upload
            // fails again.
            reduce { state.copy(attachmentErrors = state.attachmentErrors - failed) }
            attach(failed)
        } else if (item.canDelete) {
            reduce { state.copy(isFormLoading = true) }
            val result = repository.deleteAttachment(state.statement.id, item.id)
            // A failed delete leaves the list as it was and shows no message.
            reduce {
                state.copy(isFormLoading = false,
                    attachments = if (result is Result.Success) state.attachments.filterNot { it.id == item.id } else state.attachments)
            }
        }
    }

    /**
     * isFormLoading covers the upload. The new attachment is appended to the state's list instead
     * of being reloaded from the server.
     */
    private suspend fun SimpleSyntax<StatementDetailsState, StatementDetailsEffect>.attach(info: AttachmentInfo) {
        reduce { state.copy(isFormLoading = true) }
        when (val result = repository.attach(state.statement.id, info.uri, info.name, info.mimeType)) {
            is Result.Success -> reduce { state.copy(isFormLoading = false, attachments = state.attachments + result.data) }
            else -> reduce { state.copy(isFormLoading = false, attachmentErrors = state.attachmentErrors + info) }
        }
    }

    private suspend fun SimpleSyntax<StatementDetailsState, StatementDetailsEffect>.load() {
        // If the user id lookup fails, the previous id is kept, which starts at -1.
        val userId = (signing.userId() as? Result.Success)?.data ?: state.userId
        // On failure the previous statement stays on screen and a server error message is posted,
        // but the document step still runs.
        when (val result = repository.statement(state.statement.id)) {
            is Result.Success -> {
                reduce { state.copy(userId = userId) }
                show(result.data)
            }
            else -> postSideEffect(StatementDetailsEffect.ShowMessage(R.string.error_server.toStringResource()))
        }
        // documentId is read after show, so it belongs to the freshly loaded statement when that
        // load succeeded.
        val documentId = state.statement.documentId
        if (documentId != null) {
            reduce { state.copy(isDocumentLoading = true) }
            val document = signing.document(documentId)
            // A failed document load keeps the previous document.
            reduce { state.copy(isDocumentLoading = false, signDocument = (document as? Result.Success)?.data ?: state.signDocument) }
        }
        // All three loading flags are cleared, whichever call triggered load.
        reduce { state.copy(isLoading = false, isRefreshing = false, isBackgroundRefresh = false) }
    }

    private suspend fun SimpleSyntax<StatementDetailsState, StatementDetailsEffect>.show(statement: StatementModel) {
        // Approvals are searched stage by stage in list order, and the first one the user may
        // approve or reject becomes currentApproval.
        val approvals = statement.approvalStages.flatMap { it.approvals }
        // attachments is reset to the server's list. progress lists the stages sorted by order,
        // each as its approvers' "last first" names joined by commas; for example, two approvers
        // give "A B, C D".
        reduce {
            state.copy(
                statement = statement,
                attachments = statement.attachments,
                currentApproval = approvals.firstOrNull { it.abilities.canApprove || it.abilities.canReject },
                progress = statement.approvalStages.sortedBy { it.order }.map { stage ->
                    stage.approvals.joinToString(", ") { "${it.approver.lastName} ${it.approver.firstName}".trim() } to stage.status
                },
            )
        }
    }

    private suspend fun SimpleSyntax<StatementDetailsState, StatementDetailsEffect>.sign(document: SignDocument) {
        // canSign is true only while the signer runs.
        reduce { state.copy(canSign = true) }
        val step = signer.sign(document, state.userId)
        reduce { state.copy(canSign = false) }
        // Signed reloads the statement and document before its message is shown. AstralCode and
        // NoAstral lead to other screens, and Failed or any other step only shows a message.
        when (step) {
            SignStep.Signed -> {
                load()
                postSideEffect(StatementDetailsEffect.ShowMessage(R.string.document_details_document_signed.toStringResource()))
            }
            SignStep.AstralCode -> postSideEffect(StatementDetailsEffect.NavigateToSign)
            SignStep.NoAstral -> postSideEffect(StatementDetailsEffect.NavigateToNoAstralSignature)
            is SignStep.Failed -> postSideEffect(StatementDetailsEffect.ShowMessage(R.string.document_details_error_message.toStringResource()))
            else -> postSideEffect(StatementDetailsEffect.ShowMessage(R.string.statement_details_sign_in_documents.toStringResource()))
        }
    }
}
