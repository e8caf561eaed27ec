/*
 * Wraps a list of modules, each decoded through whatever ActivatableModule adapter Moshi provides.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule

@JsonClass(generateAdapter = true)
data class HomeModulesResp(
    val modules: List<ActivatableModule>
)
