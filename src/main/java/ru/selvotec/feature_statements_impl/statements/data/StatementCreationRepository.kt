/*
 * Wraps two StatementsApi calls in requestResultOf(moshi), which turns the call and any error it
 * throws into a RequestResult. A Success is mapped into domain models, and Failure and Loading are
 * handed back unchanged. getWorkplaces supplies the form's choice of workplace, and
 * createStatement sends the filled form and returns the statement the server made.
 */
package ru.selvotec.feature_statements_impl.statements.data

import com.squareup.moshi.Moshi
import result.RequestResult
import result.requestResultOf
import ru.selvotec.core.domain.entity.IdNameModel
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.core_domain.model.PositionModel
import ru.selvotec.feature_statements_impl.statements.data.model.StatementReq
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import ru.selvotec.feature_statements_impl.workplaces.domain.model.WorkplaceModel

/** What a statement's form asks of the server: the user's workplaces at the employer, and the statement made. */
class StatementCreationRepository(private val api: StatementsApi, private val moshi: Moshi) {

    suspend fun getWorkplaces(agentId: String): RequestResult<List<WorkplaceModel>> =
        when (val result = requestResultOf(moshi) { api.getWorkplaces(agentId) }) {
            is RequestResult.Success -> RequestResult.Success(result.data.map {
                // A missing agent name, position id or position name becomes an empty string. The
                // department's id and name are passed on as received.
                WorkplaceModel(
                    it.id, Agent(it.agent.id, it.agent.name.orEmpty()),
                    PositionModel(it.position.id.orEmpty(), it.position.name.orEmpty()), IdNameModel(it.department.id, it.department.name),
                )
            })
            is RequestResult.Failure -> result
            RequestResult.Loading -> RequestResult.Loading
        }

    /**
     * The server's answer goes through the same StatementRes.toModel mapping that is used for
     * fetched statements.
     */
    suspend fun createStatement(statement: StatementReq): RequestResult<StatementModel> =
        when (val result = requestResultOf(moshi) { api.createStatement(statement) }) {
            is RequestResult.Success -> RequestResult.Success(result.data.toModel())
            is RequestResult.Failure -> result
            // Loading is handed back as it came, so callers still have to handle it.
            RequestResult.Loading -> RequestResult.Loading
        }
}
