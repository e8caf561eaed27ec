/*
 * Request body holding one legal form id, written to JSON under the key legal_form_id.
 */
package ru.selvotec.feature_profile_impl.profile.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ChangeLegalFormReq(
    @Json(name = "legal_form_id")
    val legalFormId: Long,
)
