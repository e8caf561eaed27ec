/*
 * Immutable pair parsed from a bank card form's JSON result.
 */
package ru.zalsavel.feature_requisites_impl.presentation.requisitecreation.bankcard

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankCardFormResult(
    val cardId: String,
    val isDefaultRequisite: Boolean
)
