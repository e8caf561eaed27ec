package ru.selvotec.feature_user_identification_impl.data

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import ru.selvotec.feature_user_identification_impl.data.model.CountryRes
import ru.selvotec.feature_user_identification_impl.data.model.IdentificationRequestRes

/** The user's identification: the request (selfie, passport photo, the passport's country) and its review. */
interface IdentificationApi {
    /** The user's last identification request (404: none yet). */
    @GET("api/v1/identification_requests/current")
    suspend fun getCurrentRequest(): IdentificationRequestRes

    /** A new request: the selfie and the passport's photo (JPEG) and the country that issued the passport. */
    @Multipart
    @POST("api/v1/identification_requests")
    suspend fun createRequest(
        @Part selfie: MultipartBody.Part,
        @Part passport: MultipartBody.Part,
        @Part("country") country: RequestBody,
    ): IdentificationRequestRes

    /** The user says whether the passport's data read from the photo are right. */
    @POST("api/v1/identification_requests/{id}/result")
    suspend fun sendResult(@Path("id") id: Long, @Body result: IdentificationResultReq): IdentificationRequestRes

    /** The countries that issue passports ([query]: those whose name has it). */
    @GET("api/v1/countries")
    suspend fun getCountries(@Query("query") query: String?): List<CountryRes>
}
