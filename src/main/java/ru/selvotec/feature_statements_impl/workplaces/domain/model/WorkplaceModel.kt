/*
 * Carries one workplace in domain form (id, agent, position and department) and is Parcelable
 * through @Parcelize, so it can be stored in a Bundle.
 */
package ru.selvotec.feature_statements_impl.workplaces.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.selvotec.core.domain.entity.IdNameModel
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.core_domain.model.PositionModel

@Parcelize
data class WorkplaceModel(
    val id: String,
    val agent: Agent,
    val position: PositionModel,
    val department: IdNameModel
) : Parcelable
