package ru.zalsavel.feature_pop_up_impl.data

import retrofit2.http.GET
import retrofit2.http.Path
import ru.zalsavel.feature_pop_up_impl.data.model.PopUpResp
import ru.zalsavel.feature_pop_up_impl.data.model.ShouldShowPopUpResp

/** The server's pop-ups: which one the user should see now, and a pop-up by its type. */
interface PopUpApi {
    @GET("api/v1/pop-ups/current")
    suspend fun shouldShow(): ShouldShowPopUpResp

    @GET("api/v1/pop-ups/{type}")
    suspend fun getPopUp(@Path("type") type: String): PopUpResp
}
