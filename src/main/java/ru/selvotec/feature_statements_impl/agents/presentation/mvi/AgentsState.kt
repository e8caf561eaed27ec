package ru.selvotec.feature_statements_impl.agents.presentation.mvi

import ru.selvotec.core_domain.model.Agent

/** The employers to choose from. */
data class AgentsState(val agents: List<Agent> = emptyList())

sealed class AgentsSideEffect {
    /** The user chose this employer. */
    data class SelectAgent(val agent: Agent) : AgentsSideEffect()
}
