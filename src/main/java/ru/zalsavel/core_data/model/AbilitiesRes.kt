package ru.zalsavel.core_data.model

import jd.o_2
import jd.s_2

/**
 * Both fields are nullable, so missing JSON keys yield null.
 */
@s_2(generateAdapter = true)
data class AbilitiesRes(
    @o_2(name = "self_employed_offer")
    val showSelfEmploymentOffer: Boolean?,
    @o_2(name = "can_delete")
    val canDelete: Boolean?
)
