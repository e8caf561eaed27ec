package ru.zalsavel.core_push_service_rustore

import jd.o_2
import jd.s_2

/**
 * Both keys are required, and the generated adapter throws if either is missing or null.
 */
@s_2(generateAdapter = true)
data class RuStorePushProject(
    @o_2(name = "project_id") val projectId: String,
    @o_2(name = "app_signature") val appSignature: String
)
