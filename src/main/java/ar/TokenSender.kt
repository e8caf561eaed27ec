package ar

import ru.zalsavel.core_push_impl.data.model.PushSendTokenReq
import yq.ApiSource

/** Sends a new push token to the server (`POST api/v1/push/tokens` `{"token"}`); true once the server took it. */
class TokenSender internal constructor(private val api: ApiSource) {
    suspend fun send(token: String): Boolean = runCatching { api.sendToken(PushSendTokenReq(token)) }.isSuccess
}
