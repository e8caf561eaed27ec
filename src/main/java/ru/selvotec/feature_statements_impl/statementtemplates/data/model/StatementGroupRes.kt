/*
 * Holds one statement group read from JSON, with a required id, company, agent and index and an
 * optional name.
 */
package ru.selvotec.feature_statements_impl.statementtemplates.data.model

import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.AgentRes

@JsonClass(generateAdapter = true)
data class StatementGroupRes(
    val id: String,
    val company: TemplateRes.CompanyRes,
    val agent: AgentRes,
    val name: String?,
    val index: Int
)
