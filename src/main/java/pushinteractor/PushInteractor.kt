package pushinteractor

import com.squareup.moshi.Moshi
import okhttp3.ResponseBody
import result.Result
import result.resultOf
import retrofit2.http.Body
import retrofit2.http.POST
import ru.selvotec.feature_push_impl.data.model.req.FcmTokenReq

/** The push service's token of this device, for the server to send it messages. */
interface PushApi {
    @POST("api/v1/push/tokens")
    suspend fun uploadToken(@Body request: FcmTokenReq): ResponseBody
}

/** Gives the server the device's push token (`POST api/v1/push/tokens`, `{"token"}`). */
class PushInteractor(private val api: PushApi, private val moshi: Moshi) {
    suspend fun uploadToken(token: String): Result<Unit> = resultOf(moshi) { api.uploadToken(FcmTokenReq(token)).close() }
}
