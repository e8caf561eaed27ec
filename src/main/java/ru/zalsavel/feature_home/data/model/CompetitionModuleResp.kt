/*
 * Models a module whose title, is_active flag, type, icon and button are all required; the button
 * holds a required text and a required deep_link value.
 */
package ru.zalsavel.feature_home.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.zalsavel.core.data.entity.ActivatableModule

@JsonClass(generateAdapter = true)
data class CompetitionModuleResp(
    override val title: String,
    @Json(name = "is_active") override val isActive: Boolean,
    override val type: String,
    val icon: String,
    val button: ButtonResp
) : ActivatableModule {

    @JsonClass(generateAdapter = true)
    data class ButtonResp(
        val text: String,
        @Json(name = "deep_link") val deepLink: String
    )
}
