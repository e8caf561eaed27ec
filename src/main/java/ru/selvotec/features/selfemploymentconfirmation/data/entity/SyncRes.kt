package ru.selvotec.features.selfemploymentconfirmation.data.entity

import json.JsonField
import json.JsonModel

/**
 * inProcess maps to the JSON key in_process; it must be present and must not be null.
 */
@JsonModel(generateAdapter = true)
data class SyncRes(
    @JsonField(name = "in_process") val inProcess: Boolean,
)
