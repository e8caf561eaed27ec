/*
 * Drives the statement template list through an Orbit container whose start-up block loads the
 * catalog. getList fetches the catalog, caches it in catalog and reduces the state to the chosen
 * agent's groups plus a vacation line. Failures clear the loading flags and send a UI event.
 * groupsOf, onTemplateClick and onAgentSelected read only the cached catalog, so until a load
 * succeeds there are no groups and clicks do nothing.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.viewmodel.container
import common.ResourceProvider
import ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi.StatementTemplatesEffect as StatementTemplateListSideEffect
import templatelist.StatementTemplateListViewState
import templates.StatementTemplatesInteractor
import cards.baranka.R
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import result.RequestResult
import events.toUiEvent
import ru.selvotec.core_domain.model.Agent
import templatelist.VacationLine
import templates.TemplatesCatalog

class StatementTemplatesViewModel(
    private val interactor: StatementTemplatesInteractor,
    private val resourceProvider: ResourceProvider,
) : BaseOrbitViewModel(), ContainerHost<StatementTemplateListViewState, StatementTemplateListSideEffect> {
    override val container: Container<StatementTemplateListViewState, StatementTemplateListSideEffect> =
        container(
            StatementTemplateListViewState()
        ) {
            getList(true, true)
        }

    private fun getList(isFirstLoad: Boolean, showLoading: Boolean) = intent {
        // Exactly one indicator is set: the full loader when showLoading is true, the refresh
        // indicator otherwise.
        reduce { state.copy(isLoading = showLoading, isRefreshing = !showLoading) }
        when (val result = interactor.getCatalog()) {
            is RequestResult.Success -> {
                // Cached before groupsOf runs in the reduce below, because groupsOf reads this
                // field.
                catalog = result.data
                // An agent chosen earlier survives a reload; otherwise the catalog's first agent
                // is used, or null, which keeps every group.
                val agent = state.agent ?: result.data.agents.firstOrNull()
                // On a refresh with a line already shown, days stays null and the existing
                // vacation line is kept.
                val days = if (isFirstLoad || state.vacation == null) interactor.getRemainingVacationDays() else null
                // The day count is shown without trailing zeros or exponent notation, so 14.0
                // reads 14 and 12.50 reads 12.5.
                reduce {
                    state.copy(
                        groups = groupsOf(agent),
                        agent = agent,
                        vacation = days?.let { VacationLine(String.format(resourceProvider.getString(R.string.statement_templates_vacation_days), it.toBigDecimal().stripTrailingZeros().toPlainString())) }
                            ?: state.vacation,
                        isLoading = false,
                        isRefreshing = false,
                    )
                }
            }
            is RequestResult.Failure -> {
                reduce { state.copy(isLoading = false, isRefreshing = false) }
                result.error.toUiEvent()?.let(::sendEvent)
            }
            // Ignored: the flags set before the request stay as they are.
            RequestResult.Loading -> Unit
        }
    }

    /**
     * Null until a load succeeds; only getList writes it.
     */
    private var catalog: TemplatesCatalog? = null

    /** The groups of [agent] (all when none) in their order, each with its templates; empty groups are left out. */
    private fun groupsOf(agent: Agent?) = catalog?.let { catalog ->
        catalog.groups.filter { agent == null || it.agentId == agent.id }
            .map { group -> group to catalog.templates.filter { it.groupId == group.id } }
            .filter { it.second.isNotEmpty() }
    }.orEmpty()

    /** A pull: the catalog again. */
    fun refresh() {
        getList(isFirstLoad = false, showLoading = false)
    }

    fun onTemplateClick(id: String) = intent {
        // With an unknown id or no catalog yet, nothing happens.
        val template = catalog?.templates?.firstOrNull { it.id == id } ?: return@intent
        // The selected agent comes first; otherwise the template's own agent is looked up in the
        // catalog.
        val agent = state.agent ?: catalog?.agents?.firstOrNull { it.id == template.agentId } ?: return@intent
        postSideEffect(StatementTemplateListSideEffect.OpenTemplate(template, agent))
    }

    fun onAgentClick() = intent {
        postSideEffect(StatementTemplateListSideEffect.Agents)
    }

    /** Another employer: its groups. */
    fun onAgentSelected(agent: Agent) = intent {
        // Regroups the cached catalog without a new request, so groups stay empty if nothing has
        // loaded.
        reduce { state.copy(agent = agent, groups = groupsOf(agent)) }
    }
}
