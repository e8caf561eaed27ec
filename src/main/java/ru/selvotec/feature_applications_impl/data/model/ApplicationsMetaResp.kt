package ru.selvotec.feature_applications_impl.data.model

import gd.f_2
import gd.g_2

/**
 * A null or absent next_cursor is accepted and leaves the field null.
 */
@g_2(generateAdapter = true)
internal data class ApplicationsMetaResp(
    @f_2(name = "next_cursor") val nextCursor: Long?
)
