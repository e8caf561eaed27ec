package ru.selvotec.feature_auth_impl.auth.data.model

import com.squareup.moshi.JsonClass

/**
 * DTO для ответа автоматической регистрации.
 *
 * @property link - ссылка
 */
@JsonClass(generateAdapter = true)
internal data class AutoregistrationResp(
    val link: String?,
)
