package ru.selvotec.feature_applications_impl.data.model

import gd.g_2

/**
 * Both items and meta are required, though an empty items list is accepted.
 */
@g_2(generateAdapter = true)
internal data class ApplicationsWrapperResp(
    val items: List<ApplicationResp>,
    val meta: ApplicationsMetaResp
)
