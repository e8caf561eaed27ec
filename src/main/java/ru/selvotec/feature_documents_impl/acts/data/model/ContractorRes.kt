/*
 * Holds a contractor's full name, numeric id and optional position, read from JSON whose name key
 * is "full_name".
 */
package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.PositionRes

@JsonClass(generateAdapter = true)
data class ContractorRes(
    @Json(name = "full_name") val fullName: String,
    val id: Int,
    val position: PositionRes?,
)
