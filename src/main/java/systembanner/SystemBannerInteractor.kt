/*
 * Fetches the company's system banner for the company id in prefs and reads the response body with
 * a Moshi adapter. The call runs inside resultOf, and any outcome other than success becomes null.
 */
package systembanner

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import result.Result
import result.resultOf
import ru.selvotec.core.data.entity.BannerListModuleResp.BannerResp
import ru.selvotec.core.data.entity.NullableItemResp
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.features.main.tabs.home.data.HomeApi

/** The company's system banner, if the server has one; none when it could not be had. */
class SystemBannerInteractor(private val api: HomeApi, private val moshi: Moshi, private val prefs: Prefs) {

    suspend fun getBanner(): BannerResp? {
        // The adapter is built from a parameterized type, since a plain class literal would lose
        // the BannerResp argument.
        val adapter = moshi.adapter<NullableItemResp<BannerResp>>(Types.newParameterizedType(NullableItemResp::class.java, BannerResp::class.java))
        // use closes the body after reading; a JSON null or a missing item also gives null.
        return (resultOf(moshi) { api.getSystemBanner(prefs.companyId).use { adapter.fromJson(it.source())?.item } } as? Result.Success)?.data
    }
}
