/*
 * Holds one account from the server; its paired JSON adapter requires all three fields.
 */
package ru.selvotec.feature_applications_impl.data.model

import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.IconResp

@JsonClass(generateAdapter = true)
data class AccountResp(
    val icon: IconResp,
    val title: String,
    val description: String
)
