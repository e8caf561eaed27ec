package ru.zalsavel.feature_competition.data

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import ru.zalsavel.feature_competition.data.model.CompetitionExchangeResp
import ru.zalsavel.feature_competition.data.model.CompetitionRegistrationResp

/** The company's competition: its current stage, the registration, the bonuses' exchange for tickets. */
internal interface CompetitionApi {
    @GET("api/v1/competition")
    suspend fun getStage(): ResponseBody

    @POST("api/v1/competition/registration")
    suspend fun register(): CompetitionRegistrationResp

    @POST("api/v1/competition/exchange")
    suspend fun exchange(): CompetitionExchangeResp
}
