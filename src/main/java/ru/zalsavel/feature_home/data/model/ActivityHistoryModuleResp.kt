/*
 * Describes one activatable module read from JSON under keys such as is_active and next_cursor,
 * with a list of application responses, where title and nextCursor may be null or absent.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule
import ru.zalsavel.feature_applications_api.data.ApplicationResp

@JsonClass(generateAdapter = true)
data class ActivityHistoryModuleResp(
    override val title: String?,
    @Json(name = "is_active")
    override val isActive: Boolean,
    override val type: String,
    val items: List<ApplicationResp>,
    @Json(name = "next_cursor")
    val nextCursor: Long?,
) : ActivatableModule
