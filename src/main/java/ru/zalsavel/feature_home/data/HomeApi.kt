/*
 * Declares the Retrofit call that fetches a company's home-screen modules, and the Moshi factory
 * that reads the mixed module list in that reply. The factory picks each module's response class
 * from the object's "type" field. HomeViewModel keeps only the entries that come out as
 * ActivatableModule, so this factory has to be registered with the Moshi that parses getModules.
 */
package ru.zalsavel.feature_home.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import ru.zalsavel.core.data.entity.ActivatableModule
import ru.zalsavel.feature_home.data.model.ActivityHistoryModuleResp
import ru.zalsavel.feature_home.data.model.BalanceListModuleResp
import ru.zalsavel.feature_home.data.model.BalanceModuleResp
import ru.zalsavel.feature_home.data.model.BannerListModuleResp
import ru.zalsavel.feature_home.data.model.CompetitionModuleResp
import ru.zalsavel.feature_home.data.model.HomeMenuBarModuleResp
import ru.zalsavel.feature_home.data.model.HomeModulesResp
import ru.zalsavel.feature_home.data.model.TaxesModuleResp
import ru.zalsavel.feature_home.data.model.TaxiSystemBannerModuleResp
import ru.zalsavel.feature_home.domain.model.HomeModuleType

/** The current company's home screen: its modules, in the server's order. */
interface HomeApi {
    /**
     * companyId fills the path segment. The call suspends until the body is parsed. A non-2xx
     * status or a parse error comes back as an exception, which callers wrap with resultOf.
     */
    @GET("api/v1/companies/{companyId}/home/modules")
    suspend fun getModules(@Path("companyId") companyId: Long): HomeModulesResp

    /**
     * Each withSubtype pairs a response class with a HomeModuleType wire value.
     * PolymorphicJsonAdapterFactory rejects a label used twice, so a new module type needs its own
     * value and its own line here.
     */
    companion object {
        /** A module's "type" (a HomeModuleType value) names its model; a type this build doesn't know reads as null. */
        val modulesAdapterFactory: JsonAdapter.Factory = PolymorphicJsonAdapterFactory.of(ActivatableModule::class.java, "type")
            .withSubtype(BalanceModuleResp::class.java, HomeModuleType.BALANCE.value)
            .withSubtype(BalanceListModuleResp::class.java, HomeModuleType.BALANCE_LIST.value)
            .withSubtype(TaxesModuleResp::class.java, HomeModuleType.TAXES.value)
            .withSubtype(BannerListModuleResp::class.java, HomeModuleType.BANNER_LIST.value)
            .withSubtype(TaxiSystemBannerModuleResp::class.java, HomeModuleType.SYSTEM_BANNER.value)
            .withSubtype(ActivityHistoryModuleResp::class.java, HomeModuleType.ACTIVE_HISTORY.value)
            .withSubtype(HomeMenuBarModuleResp::class.java, HomeModuleType.MENU_BAR.value)
            .withSubtype(CompetitionModuleResp::class.java, HomeModuleType.COMPETITION.value)
            .withDefaultValue(null)
    }
}
