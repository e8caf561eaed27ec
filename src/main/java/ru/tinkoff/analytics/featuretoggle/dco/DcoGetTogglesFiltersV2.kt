/*
 * Holds the path strings for the nullable filters field of DcoGetTogglesParamsV2.
 */
package ru.tinkoff.analytics.featuretoggle.dco

import androidx.annotation.Keep

@Keep
data class DcoGetTogglesFiltersV2(
    val paths: List<String>
)
