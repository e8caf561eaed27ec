/*
 * Holds one workplace as read from JSON: a string id plus agent, position and department objects,
 * all four required and non-null.
 */
package ru.selvotec.feature_statements_impl.workplaces.data.model

import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.core.data.entity.IdNameResp
import ru.selvotec.core.data.entity.PositionRes

@JsonClass(generateAdapter = true)
data class WorkplaceResp(
    val id: String,
    val agent: AgentRes,
    val position: PositionRes,
    val department: IdNameResp
)
