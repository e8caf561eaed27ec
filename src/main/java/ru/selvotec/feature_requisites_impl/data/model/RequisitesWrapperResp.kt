/*
 * Holds the requisites list response. It has the entries and allowed types, both nullable, and two
 * required abilities saying whether creating or editing is allowed, each with a title and text
 * message.
 */
package ru.selvotec.feature_requisites_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisitesWrapperResp(
    val items: List<RequisiteResp>?,
    @Json(name = "allow_types") val allowedTypes: List<RequisiteTypeResp>?,
    @Json(name = "can_create") val creationAbility: AbilityResp,
    @Json(name = "can_edit") val editingAbility: AbilityResp
) {
    /**
     * Both status and a non-null message with title and text are required for each ability.
     */
    @JsonClass(generateAdapter = true)
    data class AbilityResp(
        val status: Boolean,
        val message: MessageResp
    ) {
        @JsonClass(generateAdapter = true)
        data class MessageResp(
            val title: String,
            val text: String
        )
    }
}
