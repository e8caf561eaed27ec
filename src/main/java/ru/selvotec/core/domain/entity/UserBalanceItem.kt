/*
 * Holds a possibly unknown balance, whether deposit, withdrawal and transfer are allowed, an
 * optional error message for each, and a description, as a Parcelable.
 */
package ru.selvotec.core.domain.entity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import java.math.BigDecimal

@Parcelize
data class UserBalanceItem(
	val balance: BigDecimal?,
	val depositAllowed: Boolean,
	val withdrawAllowed: Boolean,
	val transferAllowed: Boolean,
	val depositErrorMessage: String?,
	val withdrawErrorMessage: String?,
	val transferErrorMessage: String?,
	val description: String?,
) : Parcelable
