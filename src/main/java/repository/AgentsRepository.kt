package repository

import ru.selvotec.core_domain.model.Agent

/** The user's employers (agents). */
interface AgentsRepository {
    /** All of them; none when the server could not be asked. */
    suspend fun allAgentsList(): List<Agent>
}
