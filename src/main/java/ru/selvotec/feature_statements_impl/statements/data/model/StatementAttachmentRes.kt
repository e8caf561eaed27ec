/*
 * Describes one statement attachment: only id is required, and the nested abilities object carries
 * a single nullable can_delete flag.
 */
package ru.selvotec.feature_statements_impl.statements.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatementAttachmentRes(
    val abilities: AbilitiesRes?,
    @Json(name = "file_size") val fileSize: Long?,
    val id: String,
    val name: String?,
) {
    @JsonClass(generateAdapter = true)
    data class AbilitiesRes(
        @Json(name = "can_delete") val canDelete: Boolean?,
    )
}
