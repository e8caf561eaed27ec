/*
 * Exposes four marketplace requests as suspend functions. Each one switches to the IO dispatcher,
 * runs a blocking execute() call through the injected runner, and returns the Result that the
 * runner builds from the response.
 */
package cards.baranka.data.repo

import cards.baranka.data.dataModels.MarkerplaceOffers
import cards.baranka.data.dataModels.MarketplaceCashbackInfo
import cards.baranka.data.dataModels.MarketplaceCategories
import cards.baranka.data.dataModels.MarketplaseOfferData
import cards.baranka.data.server.JpromoServise
import cards.baranka.data.server.RetrofitRunner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JpromoRepo(private val restApi: JpromoServise, private val retrofitRunner: RetrofitRunner) {

    suspend fun getCategories():  Result<MarketplaceCategories>
    = withContext(Dispatchers.IO) {
            // execute() blocks its thread, so wrapping it in withContext(Dispatchers.IO) keeps
            // callers on the main thread from stalling.
            retrofitRunner.executeForResponse { restApi.getCategories().execute()}
    }

    suspend fun getOffers(categoryId: Int, latPoint: String?, longPoint: String?,perPage: Int, page: Int):  Result<MarkerplaceOffers>
            = withContext(Dispatchers.IO) {
        // latPoint and longPoint are nullable strings passed through as given, and perPage and
        // page are forwarded without any range check here.
        retrofitRunner.executeForResponse { restApi.getOffers(categoryId, latPoint,longPoint,perPage, page).execute()}
    }

    suspend fun getOfferData(id: Int)  : Result<MarketplaseOfferData> =
        withContext(Dispatchers.IO) {
        retrofitRunner.executeForResponse { restApi.getOfferData(id).execute() }
    }
    suspend fun getCashbackInfo(offerId: Int)  : Result<MarketplaceCashbackInfo> =
        withContext(Dispatchers.IO) {
        retrofitRunner.executeForResponse { restApi.getCashbackInfo(offerId).execute() }
    }
}
