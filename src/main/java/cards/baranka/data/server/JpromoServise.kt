/*
 * Describes Retrofit GET endpoints for marketplace data: the category list, paged offers within a
 * category, a single offer, and per-user cashback info for an offer. Each method returns a Call
 * that makes no request until it is executed or enqueued.
 */
package cards.baranka.data.server

import cards.baranka.data.dataModels.MarkerplaceOffers
import cards.baranka.data.dataModels.MarketplaceCashbackInfo
import cards.baranka.data.dataModels.MarketplaceCategories
import cards.baranka.data.dataModels.MarketplaseOfferData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface JpromoServise {

    @GET("marketplace/offers/{id}")
    fun getOfferData(@Path("id") id: Int): Call<MarketplaseOfferData>

    @GET("marketplace/categories")
    fun getCategories(): Call<MarketplaceCategories>

    @GET("marketplace/offers/{offerId}/user")
    fun getCashbackInfo(@Path("offerId") offerId: Int): Call<MarketplaceCashbackInfo>

    /**
     * When latPoint or longPoint is null, Retrofit leaves that query parameter out, so offers can
     * be paged without a location.
     */
    @GET("marketplace/categories/{id}/offers")
    fun getOffers(
        @Path("id") categoryId: Int,
        @Query("latPoint") latPoint: String?,
        @Query("longPoint") longPoint: String?,
        @Query("perPage") perPage: Int,
        @Query("page") page: Int,
    ): Call<MarkerplaceOffers>
}
