/*
 * Holds the agent list for the selection dialog. Creating the container starts a load that stores
 * the repository's list in state. A selection by id is resolved against that stored list and sent
 * out as a side effect.
 */
package ru.selvotec.feature_statements_impl.agents.presentation.mvi

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import repository.AgentsRepository
import org.orbitmvi.orbit.Container as ViewModelContainer
import org.orbitmvi.orbit.viewmodel.container

class AgentsViewModel(
    private val agentsRepository: AgentsRepository
) : BaseOrbitViewModel(), ContainerHost<AgentsState, AgentsSideEffect> {

    override val container: ViewModelContainer<AgentsState, AgentsSideEffect> =
        container(AgentsState()) {
            loadAgents()
        }

    fun onAgentSelected(agentId: String) {
        intent(true) {
            // An id not found in the current state posts nothing. This includes any click that
            // comes before loading finishes.
            state.agents.firstOrNull { it.id == agentId }?.let { postSideEffect(AgentsSideEffect.SelectAgent(it)) }
        }
    }

    private fun loadAgents() {
        intent(true) {
            val agents = agentsRepository.allAgentsList()
            // The loaded list replaces the old one whole and is never merged with an earlier load.
            reduce { state.copy(agents = agents) }
        }
    }
}
