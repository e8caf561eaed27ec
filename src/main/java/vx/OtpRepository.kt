package vx

import com.squareup.moshi.Moshi
import mx.OtpConfirmation
import mx.OtpUseCase
import okhttp3.ResponseBody
import org.json.JSONObject
import result.Result
import result.resultOf
import retrofit2.http.POST

/** The server's confirmations by SMS code. */
interface ConfirmationsApi {
    /** A new confirmation: the code goes by SMS; `{"id","phone"}`. */
    @POST("api/v1/confirmations")
    suspend fun create(): ResponseBody
}

/** Confirmations by SMS code (`POST api/v1/confirmations`). */
class OtpRepository(private val api: ConfirmationsApi, private val moshi: Moshi) : OtpUseCase {
    override suspend fun invoke(): Result<OtpConfirmation> = resultOf(moshi) {
        val json = JSONObject(api.create().string())
        OtpConfirmation(json.getLong("id"), json.optString("phone"))
    }
}
