/*
 * Pairs an exact numeric amount with its display text, and can be written to a Parcel.
 */
package ru.zalsavel.component.amount_input.model

import android.os.Parcelable

import java.math.BigDecimal

import kotlinx.parcelize.Parcelize

@Parcelize
data class Amount(
    val value: BigDecimal,
    val formattedValue: String,
) : Parcelable
