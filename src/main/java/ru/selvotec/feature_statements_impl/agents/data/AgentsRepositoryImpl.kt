/*
 * Fetches the employers and maps each response item to an Agent.
 */
package ru.selvotec.feature_statements_impl.agents.data

import com.squareup.moshi.Moshi
import repository.AgentsRepository
import result.RequestResult
import result.requestResultOf
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statements.data.StatementsApi

/** The employers from the server (`GET api/v1/agents`). */
class AgentsRepositoryImpl(private val api: StatementsApi, private val moshi: Moshi) : AgentsRepository {
    /**
     * A failed request or null data gives an empty list, and a null name becomes an empty string.
     */
    override suspend fun allAgentsList(): List<Agent> =
        (requestResultOf(moshi) { api.getAgents() } as? RequestResult.Success)?.data?.map { Agent(it.id, it.name.orEmpty()) }.orEmpty()
}
