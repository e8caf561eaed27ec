package homestate

import applicationsui.ApplicationItem
import balances.BalanceRowItem
import balances.WithdrawItem
import banners.BannerModel
import common.CompanyInfo
import common.SectionTitleItem
import common.StubItem
import cardlist.CardListItem
import diff.DiffItem
import homeblocks.BalanceListBlock
import homeblocks.BalancesBlock
import homeblocks.SystemBlock
import homeitems.ChatBlock
import homeui.ApplicationLinkItem
import notice.BottomNoticeItem
import notice.TopNoticeItem
import promo.PromoItem
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import ru.selvotec.features.main.tabs.home.presentation.ItemsType
import space.SpaceItem

/**
 * The home tab: [loads] is how many times the content has loaded; until the first, the screen is loading. The rows
 * follow the blocks: the system notice or else the balance banner, the chat, the operations block, the links, the
 * balances list, the promo banners, the system banner, then the applications.
 */
data class HomeState(
    val loads: Int,
    val isLoading: Boolean = true,
    val companyInfo: CompanyInfo = CompanyInfo("", "", isChooserEnabled = false, hasNotifications = false),
    val system: SystemBlock? = null,
    val showBanner: Boolean = false,
    val chat: ChatBlock? = null,
    val balancesBlock: BalancesBlock? = null,
    val links: List<ApplicationLinkItem> = emptyList(),
    val balanceList: BalanceListBlock? = null,
    val banners: List<BannerModel> = emptyList(),
    val systemBanner: BottomNoticeItem? = null,
    val balances: List<BalanceModel> = emptyList(),
    val applications: List<ApplicationModel> = emptyList(),
    val isApplicationsLoading: Boolean = false,
    val isBalancesLoading: Boolean = false,
    /** The cursor of the next page of applications; none before the first and after the last. */
    val pageCursor: Long? = null,
    /** The rows shown: built when a load is done, so the list changes once a load. */
    val contentItems: List<DiffItem> = emptyList(),
) {
    /** What the list of the operations or balances block is. */
    val itemsType: ItemsType?
        get() = when {
            balancesBlock != null -> ItemsType.BALANCE
            balanceList != null -> ItemsType.BALANCE_LIST
            else -> null
        }

    fun buildItems(): List<DiffItem> = buildList {
        if (system != null) add(TopNoticeItem(system.title, system.content, system.url))
        else if (showBanner) balances.forEach { add(BalanceRowItem(it)); add(WithdrawItem(it)) }
        chat?.title?.let { add(StubItem(it)) }
        balancesBlock?.title?.let { add(SectionTitleItem(it)) }
        if (links.isNotEmpty()) add(CardListItem(links))
        if (balanceList != null) {
            balanceList.title?.let { add(SectionTitleItem(it)) }
            balances.forEach { add(BalanceRowItem(it)) }
        }
        banners.forEach { add(PromoItem(it)) }
        systemBanner?.let { add(it) }
        if (itemsType == ItemsType.BALANCE) applications.forEach { add(ApplicationItem(it)) }
        if (isNotEmpty()) add(SpaceItem(16))
    }
}
