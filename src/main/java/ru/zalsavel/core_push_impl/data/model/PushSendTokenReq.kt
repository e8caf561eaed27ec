package ru.zalsavel.core_push_impl.data.model

import jd.o_2
import jd.s_2

/**
 * Serialized by its generated adapter as a single required "token" field.
 */
@s_2(generateAdapter = true)
internal class PushSendTokenReq(@o_2(name = "token") val token: String)
