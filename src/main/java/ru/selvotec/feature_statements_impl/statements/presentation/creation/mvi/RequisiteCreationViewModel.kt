/*
 * Holds a statement form's state in an Orbit container and turns user input into new states and
 * effects. At start it posts ShowUpdateAppDialog if the template has a field of an unknown type,
 * then loads the user's workplaces. Each value change goes through setValue, which stores the
 * value and recomputes isValid through validated. createStatement builds a StatementReq from the
 * workplace and the values, sends it through StatementCreationRepository, and posts ShowStatement
 * on success; errors go out as the base ViewModel's events.
 */
package ru.selvotec.feature_statements_impl.statements.presentation.creation.mvi

import base.BaseOrbitViewModel
import events.toUiEvent
import java.time.Instant
import java.time.ZoneOffset
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.RequestResult
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statements.data.StatementCreationRepository
import ru.selvotec.feature_statements_impl.statements.data.model.StatementReq
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.PlaceholderType
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.TemplateModel
import ru.selvotec.feature_statements_impl.workplaces.domain.model.WorkplaceModel

/**
 * A statement's form from a template for an employer ([agent]): the user's workplace there (the first unless chosen),
 * the placeholders' values, and the statement made from them (`POST api/v1/statements`).
 */
class RequisiteCreationViewModel(
    template: TemplateModel,
    private val agent: Agent,
    private val repository: StatementCreationRepository,
) : BaseOrbitViewModel(), ContainerHost<CreateStatementState, CreateStatementEffect> {

    /** Builds the form's ViewModel for the screen's arguments. */
    fun interface Factory {
        fun create(template: TemplateModel?, agent: Agent?): RequisiteCreationViewModel
    }

    override val container: Container<CreateStatementState, CreateStatementEffect> =
        container(CreateStatementState(template)) {
            // The dialog is posted before loading begins, so it appears while the form is still
            // loading.
            if (template.placeholders.any { it.type == PlaceholderType.UNKNOWN }) postSideEffect(CreateStatementEffect.ShowUpdateAppDialog)
            // The first load sets isLoading, while refresh sets isRefreshing instead.
            loadWorkplace(showLoading = true)
        }

    fun refresh() {
        intent { loadWorkplace(showLoading = false) }
    }

    /**
     * Text is stored as typed. Blank text counts as missing when the form is validated.
     */
    fun onValueChanged(code: String, value: String) = setValue(code, FieldValue.Single(value))

    /** A date field's day (epoch milliseconds). */
    fun onDateSelected(code: String, date: Long) = setValue(code, FieldValue.Single(date))

    fun onDateRangeSelected(code: String, start: Long, end: Long) = setValue(code, FieldValue.Range(start, end))

    /**
     * The stored range, if there is one, preselects the picker. A field with a single value or no
     * value opens the picker with no dates.
     */
    fun onDateRangeClick(code: String) {
        intent {
            val range = state.values[code]?.asRange()
            postSideEffect(CreateStatementEffect.ShowDatePicker(code, range?.start as Long?, range?.end as Long?))
        }
    }

    /**
     * The row is ignored. The current workplace id, which is null before a workplace is loaded, is
     * sent along with the agent.
     */
    fun onWorkplaceClick(@Suppress("UNUSED_PARAMETER") row: Any) {
        intent { postSideEffect(CreateStatementEffect.OpenWorkplaces(agent, state.workplace?.id)) }
    }

    /**
     * Choosing a workplace can make the form valid, so the state is validated again.
     */
    fun onWorkplaceSelected(workplace: WorkplaceModel) {
        intent { reduce { state.copy(workplace = workplace).validated() } }
    }

    fun createStatement() {
        intent {
            // A tap on an invalid form, or a second tap while a request is running, is ignored.
            if (!state.isValid || state.isCreating) return@intent
            reduce { state.copy(isCreating = true) }
            val workplace = state.workplace
            // The comment is taken only if it is a non-blank string, and it is sent only when the
            // template enables author comments.
            val comment = (state.values[AUTHOR_COMMENT]?.asSingle()?.value as String?)?.takeIf { it.isNotBlank() }
            // Only the template's placeholders that have a value are sent, in the template's
            // order. Values stored under any other code are left out of substitutions.
            val request = StatementReq(
                author = workplace?.let { StatementReq.AuthorResp(it.position.id, it.department.id) },
                authorComment = comment.takeIf { state.template.isAuthorCommentEnabled },
                substitutions = state.template.placeholders.mapNotNull { placeholder ->
                    state.values[placeholder.code]?.let { StatementReq.SubstitutionRes(placeholder.code, it.toServerValue()) }
                },
                templateId = state.template.id,
            )
            // isCreating is cleared on success and on failure. A Loading result changes nothing.
            when (val result = repository.createStatement(request)) {
                is RequestResult.Success -> {
                    reduce { state.copy(isCreating = false) }
                    postSideEffect(CreateStatementEffect.ShowStatement(result.data))
                }
                is RequestResult.Failure -> {
                    reduce { state.copy(isCreating = false) }
                    // An error that toUiEvent maps to null is not shown to the user.
                    result.error.toUiEvent()?.let(::sendEvent)
                }
                RequestResult.Loading -> Unit
            }
        }
    }

    /**
     * The new value replaces the code's previous one. Adding to the map builds a new map, so
     * earlier states are not changed.
     */
    private fun setValue(code: String, value: FieldValue) {
        intent { reduce { state.copy(values = state.values + (code to value)).validated() } }
    }

    private suspend fun SimpleSyntax<CreateStatementState, CreateStatementEffect>.loadWorkplace(showLoading: Boolean) {
        // Only one of the two loading flags is set, depending on whether this is the first load or
        // a refresh.
        reduce { state.copy(isLoading = showLoading, isRefreshing = !showLoading) }
        val result = repository.getWorkplaces(agent.id)
        reduce {
            val workplaces = (result as? RequestResult.Success)?.data.orEmpty()
            // On failure the current workplace stays. On success the chosen workplace is kept if
            // it is still in the list, otherwise the first one is taken, or null if the list is
            // empty. For example, a chosen "w2" missing from a new list [w1, w3] becomes w1.
            val workplace = if (result !is RequestResult.Success) state.workplace
            else workplaces.firstOrNull { it.id == state.workplace?.id } ?: workplaces.firstOrNull()
            // Validation runs again because the workplace may have changed to or from null.
            state.copy(workplace = workplace, isLoading = false, isRefreshing = false).validated()
        }
        (result as? RequestResult.Failure)?.error?.toUiEvent()?.let(::sendEvent)
    }

    /** The form can be sent once there is a workplace and every placeholder has a value. */
    private fun CreateStatementState.validated() = copy(
        isValid = workplace != null && template.placeholders.all { placeholder ->
            when (val value = values[placeholder.code]) {
                is FieldValue.Single -> value.value != null && value.value.toString().isNotBlank()
                is FieldValue.Range -> value.start != null && value.end != null
                // A placeholder with no stored value makes the whole form invalid. For example, a
                // template with codes A and B but a value only for A stays invalid, while
                // Single(0L) counts as filled because "0" is not blank.
                null -> false
            }
        },
    )

    /** Dates go as ISO days (a range as start/end), texts as they are. */
    private fun FieldValue.toServerValue(): String = when (this) {
        is FieldValue.Single -> (value as? Long)?.let(::isoDay) ?: value?.toString().orEmpty()
        is FieldValue.Range -> "${isoDay(start as Long)}/${isoDay(end as Long)}"
    }

    /**
     * The day is taken in UTC, so 0 ms becomes "1970-01-01". A range is sent as two such days
     * joined by "/".
     */
    private fun isoDay(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().toString()

    private companion object {
        /** The author's comment's value key (the screen's). */
        const val AUTHOR_COMMENT = "AUTHOR_COMMENT_ITEM_ID"
    }
}
