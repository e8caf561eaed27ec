/*
 * Settings body whose three nested blocks, unlike in the preview, are all required.
 */
package ru.selvotec.feature_withdrawal_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class WithdrawalSettingsResp(
	val commissions: CommissionsResp,
	val limits: LimitsResp,
	val withdrawn: WithdrawnResp,
)
