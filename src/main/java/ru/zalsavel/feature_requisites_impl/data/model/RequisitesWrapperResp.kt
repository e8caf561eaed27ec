/*
 * Describes a JSON response with optional lists of requisite items and allowed types. It also has
 * required can_create and can_edit blocks, each a status flag with a title-and-text message, and a
 * required pci_dss block.
 */
package ru.zalsavel.feature_requisites_impl.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequisitesWrapperResp(
    val items: List<RequisiteResp>?,
    @Json(name = "allow_types") val allowedTypes: List<RequisiteTypeResp>?,
    @Json(name = "can_create") val creationAbility: AbilityResp,
    @Json(name = "can_edit") val editingAbility: AbilityResp,
    @Json(name = "pci_dss") val pciDss: PciDssResp,
) {

    @JsonClass(generateAdapter = true)
    data class AbilityResp(
        val status: Boolean,
        val message: MessageResp,
    ) {

        @JsonClass(generateAdapter = true)
        data class MessageResp(
            val title: String,
            val text: String,
        )
    }
}
