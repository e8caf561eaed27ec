/*
 * Groups request fields: a path, path filters, user context, and an extendedContext map defaulting
 * to null.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import androidx.annotation.Keep

@Keep
data class DcoGetTogglesParams(
    val path: String,
    val filters: DcoGetTogglesFilters,
    val userContext: DcoGetTogglesUserContext,
    val extendedContext: Map<String, String>? = null
)
