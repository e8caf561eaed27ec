/*
 * Loads the current company's home modules and maps each one to a home block by its class and
 * type, dropping those that have no block. ItemsRequest is a thin command that calls back into the
 * repository it was built with.
 */
package homeitems

import bannerblock.BannerBlock
import balances.toModel
import com.squareup.moshi.Moshi
import homeblocks.ApplicationsBlock
import homeblocks.BalanceListBlock
import homeblocks.BalancesBlock
import homeblocks.LinkBlock
import homeblocks.SystemBlock
import result.Result
import result.resultOf
import ru.selvotec.core.data.entity.HomeMenuBarModuleResp
import ru.selvotec.core.data.entity.ModuleItem
import ru.selvotec.core.data.entity.TaxiSystemBannerModule
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.core.domain.entity.BlockType
import ru.selvotec.features.main.tabs.home.data.HomeApi
import ru.selvotec.features.main.tabs.home.data.entity.HomeItemRes

/** The support chat block (module "support"). */
data class ChatBlock(val isVisible: Boolean, val title: String?)

/** The current company's home modules as the home screen's blocks; modules the home screen does not show are left out. */
class ItemsRepository(private val api: HomeApi, moshi: Moshi, private val prefs: Prefs) {

    /**
     * A copy of the injected Moshi with the module factory added, so the modules inside
     * HomeItemRes are read by their type. The injected instance is left unchanged.
     */
    private val moshi = moshi.newBuilder().add(ModuleItemFactory).build()

    /**
     * The request runs against its own repository, which need not be this one.
     */
    suspend fun execute(request: ItemsRequest): Result<List<Any>> = request.run()

    suspend fun loadBlocks(): Result<List<Any>> = resultOf(moshi) {
        // The company id is read from prefs at call time. use closes the body after reading, and a
        // JSON null body throws at the !!.
        val response = api.getHomeModules(prefs.companyId).use { moshi.adapter(HomeItemRes::class.java).fromJson(it.source())!! }
        response.modules.mapNotNull { it.toBlock() }
    }

    /**
     * Order matters: both BalancesModuleResp branches must come before the type checks, and the
     * BALANCE type test must come before the catch-all list branch. isActive becomes isVisible, so
     * inactive modules still give blocks; only unmatched modules give null.
     */
    private fun ModuleItem.toBlock(): Any? = when {
        this is TaxiSystemBannerModule -> SystemBlock(isActive, title, content, url)
        this is HomeMenuBarModuleResp -> ApplicationsBlock(isActive, items.map { LinkBlock(it.title, null, it.icon?.url, it.link) })
        this is BalancesModuleResp && type == BlockType.BALANCE.jsonName -> BannerBlock(isActive, title, items.map { it.toModel() })
        this is BalancesModuleResp -> BalanceListBlock(isActive, title)
        type == BlockType.ACTIVE_HISTORY.jsonName -> BalancesBlock(isActive, title)
        type == BlockType.TECHNICAL_SUPPORT.jsonName -> ChatBlock(isActive, title)
        else -> null
    }
}

/** Asks for the home blocks. */
class ItemsRequest(private val repository: ItemsRepository) {
    suspend fun run() = repository.loadBlocks()
}
