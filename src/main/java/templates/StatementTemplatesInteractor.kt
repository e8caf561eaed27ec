package templates

import com.squareup.moshi.Moshi
import result.RequestResult
import result.requestResultOf
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.feature_statements_impl.statements.data.StatementsApi
import ru.selvotec.feature_statements_impl.statementtemplates.data.toModel
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.TemplateModel

/** A group of templates: its id, name, employer and order. */
data class TemplateGroup(val id: String, val name: String, val agentId: String, val index: Int)

/** What the templates' catalog shows: the groups, the templates, the employers. */
data class TemplatesCatalog(val groups: List<TemplateGroup>, val templates: List<TemplateModel>, val agents: List<Agent>)

/** The statements' templates from the server, with the groups and employers they belong to. */
class StatementTemplatesInteractor(private val api: StatementsApi, private val moshi: Moshi) {

    suspend fun getCatalog(): RequestResult<TemplatesCatalog> = requestResultOf(moshi) {
        val groups = api.getGroups()
        TemplatesCatalog(
            groups = groups.sortedBy { it.index }.map { TemplateGroup(it.id, it.name.orEmpty(), it.agent.id, it.index) },
            templates = api.getTemplates().map { it.toModel() },
            agents = groups.map { Agent(it.agent.id, it.agent.name.orEmpty()) }.distinctBy { it.id },
        )
    }

    /** The user's remaining vacation days (null when the server does not say). */
    suspend fun getRemainingVacationDays(): Double? =
        (requestResultOf(moshi) { api.getVacationInfo() } as? RequestResult.Success)?.data?.days
}
