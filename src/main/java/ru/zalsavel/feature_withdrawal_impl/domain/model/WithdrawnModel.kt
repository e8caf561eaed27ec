/*
 * Parcelable model with the same six decimal fields as WithdrawnResp and no JSON key naming, so it
 * can be written to a Parcel.
 */
package ru.zalsavel.feature_withdrawal_impl.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
internal data class WithdrawnModel constructor(
    val allow: BigDecimal,
    val inProgress: BigDecimal,
    val success: BigDecimal,
    val total: BigDecimal,
    val min: BigDecimal,
    val max: BigDecimal
) : Parcelable
