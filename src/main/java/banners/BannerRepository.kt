package banners

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import result.Result
import result.resultOf
import ru.selvotec.core.data.entity.BannerListModuleResp.BannerResp
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.features.main.tabs.home.data.HomeApi

/** A promo banner of the home screen: its text and the link it opens. */
data class BannerModel(val content: String, val url: String?)

/** The current company's promo banners. */
class BannerRepository(private val api: HomeApi, private val moshi: Moshi, private val prefs: Prefs) {

    suspend fun execute(request: BannersRequest): Result<List<BannerModel>> = request.run()

    suspend fun loadBanners(): Result<List<BannerModel>> = resultOf(moshi) {
        val adapter = moshi.adapter<List<BannerResp>>(Types.newParameterizedType(List::class.java, BannerResp::class.java))
        api.getBanners(prefs.companyId).use { adapter.fromJson(it.source()).orEmpty() }.map { BannerModel(it.content, it.url) }
    }
}

/** Asks for the banners. */
class BannersRequest(private val repository: BannerRepository) {
    suspend fun run() = repository.loadBanners()
}
