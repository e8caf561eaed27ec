/*
 * Groups request fields: path, nullable filters, a service string, and userIds and context string
 * maps.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import androidx.annotation.Keep

@Keep
data class DcoGetTogglesParamsV2(
    val path: String,
    val filters: DcoGetTogglesFiltersV2?,
    val service: String,
    val userIds: Map<String, String>,
    val context: Map<String, String>
)
