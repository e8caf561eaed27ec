package ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi

import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.TemplateModel

/** Where the templates' catalog sends the user: a template's form for the employer, the choice of an employer. */
sealed class StatementTemplatesEffect {
    data class OpenTemplate(val template: TemplateModel, val agent: Agent) : StatementTemplatesEffect()
    object Agents : StatementTemplatesEffect()
}
