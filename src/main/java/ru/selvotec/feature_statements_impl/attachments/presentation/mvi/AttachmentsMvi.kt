/*
 * Orbit state holder for a statement's attachment list. The state starts from the statement's
 * attachments. A tap looks the attachment up and marks the state read-only while the repository
 * fetches its file. It then emits OpenFile when the fetch succeeds.
 */
package ru.selvotec.feature_statements_impl.attachments.presentation.mvi

import androidx.lifecycle.ViewModel
import item.AttachmentItem
import java.io.File
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.feature_statements_impl.statements.data.StatementDetailsRepository
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementAttachmentModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel

/** A statement's attachments, and whether one is being fetched (the list only shows meanwhile). */
data class AttachmentsState(val attachments: List<StatementAttachmentModel>, val isReadOnly: Boolean = false)

sealed class StatementAttachmentsEffect {
    /** The attachment's file, to open in another app. */
    data class OpenFile(val file: File) : StatementAttachmentsEffect()
}

/** A statement's attached files; a tap fetches one (`GET api/v1/statements/<id>/attachments/<id>/file`) and opens it. */
class RequisiteCreationViewModel(private val statement: StatementModel?, private val repository: StatementDetailsRepository) :
    ViewModel(), ContainerHost<AttachmentsState, StatementAttachmentsEffect> {

    fun interface Factory {
        fun create(statement: StatementModel?): RequisiteCreationViewModel
    }

    /**
     * A null statement, or one without attachments, starts with an empty list.
     */
    override val container: Container<AttachmentsState, StatementAttachmentsEffect> =
        container(AttachmentsState(statement?.attachments.orEmpty()))

    /**
     * A null statement or an id not in the list ends the intent before any state change.
     */
    fun onAttachmentClick(item: AttachmentItem) = intent {
        val statement = statement ?: return@intent
        val attachment = state.attachments.firstOrNull { it.id == item.id } ?: return@intent
        // isReadOnly stays true only during the fetch, and a failed fetch clears it and emits
        // nothing.
        reduce { state.copy(isReadOnly = true) }
        val file = repository.attachmentFile(statement.id, attachment)
        reduce { state.copy(isReadOnly = false) }
        if (file is Result.Success) postSideEffect(StatementAttachmentsEffect.OpenFile(file.data))
    }
}
