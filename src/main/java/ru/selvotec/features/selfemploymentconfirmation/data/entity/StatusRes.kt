package ru.selvotec.features.selfemploymentconfirmation.data.entity

import json.JsonField
import json.JsonModel

/**
 * shotTitle maps to the JSON key short_title; only detail may be null or missing.
 */
@JsonModel(generateAdapter = true)
data class StatusRes(
    val type: String,
    @JsonField(name = "short_title") val shotTitle: String,
    val detail: String?,
)
