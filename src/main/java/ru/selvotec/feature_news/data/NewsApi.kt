package ru.selvotec.feature_news.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalsavel.feature_news.data.model.NewsDetailsResp
import ru.zalsavel.feature_news.data.model.NewsResp

/** The company's news (the models are wallet2's, which the wallet lacks). */
interface NewsApi {
    @GET("api/v1/news")
    suspend fun getNews(): List<NewsResp>

    @GET("api/v1/news/{id}")
    suspend fun getNewsDetails(@Path("id") id: String): NewsDetailsResp

    @POST("api/v1/news/{id}/read")
    suspend fun markAsRead(@Path("id") id: String)
}
