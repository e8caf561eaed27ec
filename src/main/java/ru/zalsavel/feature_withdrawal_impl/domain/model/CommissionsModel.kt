/*
 * Parcelable set of commission figures: first-day, first-week, first-month, fixed, minimum,
 * percent and additional decimal values, plus an isInclude flag.
 */
package ru.zalsavel.feature_withdrawal_impl.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

@Parcelize
internal data class CommissionsModel constructor(
    val firstDayValue: BigDecimal,
    val firstMonthValue: BigDecimal,
    val firstWeekValue: BigDecimal,
    val fixedValue: BigDecimal,
    val isInclude: Boolean,
    val minValue: BigDecimal,
    val percentValue: BigDecimal,
    val additional: BigDecimal
) : Parcelable
