package ru.selvotec.feature_requisites_impl.data

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.selvotec.feature_requisites_impl.data.model.BankResp
import ru.selvotec.feature_requisites_impl.data.model.CreateRequisiteReq
import ru.selvotec.feature_requisites_impl.data.model.RequisiteResp
import ru.selvotec.feature_requisites_impl.data.model.RequisitesWrapperResp

/** The user's requisites (where money is paid out to) and the banks' dictionary. */
interface RequisitesApi {
    /** `{"items":[requisite],"allow_types":[{"id","slug","title"}],"can_create":{"status","message":{"title","text"}},"can_edit":{...}}` */
    @GET("api/v1/requisites")
    suspend fun getRequisites(): RequisitesWrapperResp

    /** A new requisite (a bank card: its `card.uuid` from the bank's form) → the requisite. */
    @POST("api/v1/requisites")
    suspend fun createRequisite(@Body body: CreateRequisiteReq): RequisiteResp

    @DELETE("api/v1/requisites/{id}")
    suspend fun deleteRequisite(@Path("id") id: Long): ResponseBody

    /** The requisite becomes the one money is paid out to by default. */
    @POST("api/v1/requisites/{id}/default")
    suspend fun makeDefault(@Path("id") id: Long): ResponseBody

    /** `{"is_identified"}`: whether the user's identity is confirmed (new requisites need it). */
    @GET("api/v1/identification")
    suspend fun getIdentification(): ResponseBody

    /** `[{"id","bik","name","city","address"}]`: the banks whose name or BIK has [query] (those of the fast payments system only, when [fps]). */
    @GET("api/v1/banks")
    suspend fun searchBanks(@Query("query") query: String, @Query("fps") fps: Boolean): List<BankResp>
}
