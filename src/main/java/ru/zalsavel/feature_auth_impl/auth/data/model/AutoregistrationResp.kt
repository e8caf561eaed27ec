package ru.zalsavel.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonClass

/**
 * DTO для ответа автоматической регистрации.
 *
 * @property link - ссылка
 */
@JsonClass(generateAdapter = true)
data class AutoregistrationResp(
    val link: String?,
)
