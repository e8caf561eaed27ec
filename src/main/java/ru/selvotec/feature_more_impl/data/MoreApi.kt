package ru.selvotec.feature_more_impl.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path

/** The More tab's modules of the current company: `{"modules":[{"type","title","is_active",...}]}`. */
interface MoreApi {
    @GET("api/v1/companies/{companyId}/more")
    suspend fun getMoreModules(@Path("companyId") companyId: Long): ResponseBody
}
