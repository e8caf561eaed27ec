/*
 * Wraps one boolean that Moshi maps to a JSON result field.
 */
package ru.selvotec.feature_user_identification_impl.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentificationResultReq(
    val result: Boolean,
)
