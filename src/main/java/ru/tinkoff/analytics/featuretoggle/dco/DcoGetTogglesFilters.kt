/*
 * Wraps the path strings sent as the filters part of DcoGetTogglesParams.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import androidx.annotation.Keep

@Keep
data class DcoGetTogglesFilters(
    val paths: List<String>
)
