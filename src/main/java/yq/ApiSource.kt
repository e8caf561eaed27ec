package yq

import retrofit2.http.Body
import retrofit2.http.POST
import ru.zalsavel.core_push_impl.data.model.PushSendTokenReq

/** The server's push endpoint: the device's push token, so that the server can reach it. */
internal interface ApiSource {
    @POST("api/v1/push/tokens")
    suspend fun sendToken(@Body request: PushSendTokenReq)
}
