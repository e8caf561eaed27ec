/*
 * Parcelable pair of flags recording whether the agent and personal-data agreements are signed.
 */
package ru.zalsavel.feature_withdrawal_impl.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class AgreementsModel constructor(
    val isSignedAgentAgreements: Boolean,
    val isSignedPersonalDataAgreements: Boolean
) : Parcelable
