/*
 * State and logic of the screen where an approver types why a statement is rejected and sends it.
 * onReasonChanged stores the reason and enables sending only for non-blank text. onRejectClick
 * sends the trimmed reason through the repository. It then emits Rejected on success, or puts a
 * message into the state's error on failure.
 */
package ru.selvotec.feature_statements_impl.rejection.mvi

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_statements_impl.statements.data.StatementDetailsRepository

/** The reason typed so far, whether the refusal can go, whether it goes, the server's refusal of it. */
data class StatementRejectionState(
    val reason: String = "",
    val isEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val error: StringResource = StringResource.Empty,
)

sealed class StatementRejectionEffect {
    object Rejected : StatementRejectionEffect()
}

/**
 * The user (an approver) rejects a statement, saying why:
 * `POST api/v1/statements/<id>/approvals/<approvalId>/reject` `{"comment"}`.
 */
class RequisiteCreationViewModel(
    private val statementId: String?,
    private val approvalId: String?,
    private val repository: StatementDetailsRepository,
) : BaseOrbitViewModel(), ContainerHost<StatementRejectionState, StatementRejectionEffect> {

    fun interface Factory {
        fun create(statementId: String?, approvalId: String?): RequisiteCreationViewModel
    }

    override val container: Container<StatementRejectionState, StatementRejectionEffect> = container(StatementRejectionState())

    fun onReasonChanged(reason: String) = intent {
        // Each edit clears a shown server error. For example, "  " keeps sending off, while " late
        // " turns it on.
        reduce { state.copy(reason = reason, isEnabled = reason.isNotBlank(), error = StringResource.Empty) }
    }

    fun onRejectClick() = intent {
        // A click while disabled or loading, or without a statement or approval id, does nothing.
        if (!state.isEnabled || state.isLoading || statementId == null || approvalId == null) return@intent
        reduce { state.copy(isLoading = true) }
        // The reason goes trimmed: " late " is sent as "late".
        when (val result = repository.reject(statementId, approvalId, state.reason.trim())) {
            is Result.Success -> {
                reduce { state.copy(isLoading = false) }
                postSideEffect(StatementRejectionEffect.Rejected)
            }
            else -> {
                // A validation failure gives its detail, or its title when detail is null. Any
                // other failure, or neither text, falls to the generic server error.
                val message = ((result as? Result.Failure)?.error as? apiresult.ApiResult.ValidationFailure)?.model?.let { it.detail ?: it.title }
                reduce { state.copy(isLoading = false, error = message?.toStringResource() ?: cards.baranka.R.string.error_server.toStringResource()) }
            }
        }
    }
}
