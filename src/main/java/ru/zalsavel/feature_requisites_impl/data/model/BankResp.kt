/*
 * Bank record read from JSON; its generated adapter treats all five fields as required and
 * non-null.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BankResp(
    val id: Long,
    val bik: String,
    val name: String,
    val city: String,
    val address: String
)
