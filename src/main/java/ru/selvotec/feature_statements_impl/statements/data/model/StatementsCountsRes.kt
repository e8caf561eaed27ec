package ru.selvotec.feature_statements_impl.statements.data.model

import gd.f_2
import gd.g_2

/**
 * Both counts are nullable, so missing keys give null, not zero.
 */
@g_2(generateAdapter = true)
data class StatementsCountsRes(
    @f_2(name = "need_my_signing")
    val needMySigning: Int?,
    @f_2(name = "need_my_approving")
    val needMyApproving: Int?
)
