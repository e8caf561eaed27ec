/*
 * Holds the card id and default-requisite flag that the card form page sends back.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisitecreation.bankcard

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankCardFormResult(
    val cardId: String,
    val isDefaultRequisite: Boolean,
)
