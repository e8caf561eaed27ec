package ru.zalsavel.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonClass

/**
 * СУЩНОСТЬ НАСТРОЕК ВЫВОДА — DTO настроек вывода средств.
 */
@JsonClass(generateAdapter = true)
data class WithdrawalSettingsResp(
    val commissions: CommissionsResp,
    val limits: LimitsResp,
    val withdrawn: WithdrawnResp,
    val agreements: AgreementsResp
)
