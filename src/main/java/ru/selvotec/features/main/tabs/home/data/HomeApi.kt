package ru.selvotec.features.main.tabs.home.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * What the home tab asks the server for the current company. The bodies are read by the repositories' own JSON
 * setup (the home modules by their "type", the applications' dates).
 */
interface HomeApi {
    /** `{"modules":[{"type","title","is_active",...}]}` */
    @GET("api/v1/companies/{companyId}/home")
    suspend fun getHomeModules(@Path("companyId") companyId: Long): ResponseBody

    /** `[{"id","icon","title","description","value","frozen","permissions","messages"}]` */
    @GET("api/v1/companies/{companyId}/balances")
    suspend fun getBalances(@Path("companyId") companyId: Long): ResponseBody

    /** `[{"content","url","delay"}]` */
    @GET("api/v1/companies/{companyId}/banners")
    suspend fun getBanners(@Path("companyId") companyId: Long): ResponseBody

    /** `{"item":{"content","url","delay"}|null}` */
    @GET("api/v1/companies/{companyId}/banners/system")
    suspend fun getSystemBanner(@Path("companyId") companyId: Long): ResponseBody

    /** `{"items":[application],"meta":{"next_cursor"}}`; a page starts after [cursor] when given, only of [type] when given. */
    @GET("api/v1/applications")
    suspend fun getApplications(@Query("cursor") cursor: Long?, @Query("type") type: String?): ResponseBody

    /** `{"total"}`: the total of the user's applications. */
    @GET("api/v1/applications/total")
    suspend fun getApplicationsTotal(): ResponseBody
}
