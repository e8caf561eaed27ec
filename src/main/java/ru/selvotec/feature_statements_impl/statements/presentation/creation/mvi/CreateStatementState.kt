package ru.selvotec.feature_statements_impl.statements.presentation.creation.mvi

import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.TemplateModel
import ru.selvotec.feature_statements_impl.workplaces.domain.model.WorkplaceModel

/** A field's value: one value (text, or a date in epoch milliseconds), or a range of two dates. */
sealed class FieldValue {
    data class Single(val value: Any?) : FieldValue()
    data class Range(val start: Any?, val end: Any?) : FieldValue()

    fun asSingle(): Single? = this as? Single
    fun asRange(): Range? = this as? Range
}

/** A statement's form: its template, the workplace it is for, the values by placeholder code, and what runs. */
data class CreateStatementState(
    val template: TemplateModel,
    val workplace: WorkplaceModel? = null,
    val values: Map<String, FieldValue> = emptyMap(),
    val isCreating: Boolean = false,
    val isValid: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
)

sealed class CreateStatementEffect {
    /** The statement made. */
    data class ShowStatement(val statement: StatementModel) : CreateStatementEffect()
    /** The choice of another workplace at the employer. */
    data class OpenWorkplaces(val agent: Agent, val workplaceId: String?) : CreateStatementEffect()
    /** The template has a field this version cannot show. */
    object ShowUpdateAppDialog : CreateStatementEffect()
    /** The choice of a range of dates (epoch milliseconds), with the current one. */
    data class ShowDatePicker(val code: String, val start: Long?, val end: Long?) : CreateStatementEffect()
}
