/*
 * Reducers of the home tab's state. Each is a function from one HomeState to a copy with a few
 * fields changed, applied through updateState. The list's rows (contentItems) change only when
 * ContentLoaded rebuilds them from the whole state. Blocks, banners and flags set by the other
 * reducers therefore reach the screen only at the next ContentLoaded.
 */
package homestate

import banners.BannerModel
import common.CompanyInfo
import homeblocks.BalanceListBlock
import homeblocks.BalancesBlock
import homeblocks.SystemBlock
import homeitems.ChatBlock
import homeui.ApplicationLinkItem
import applications.ApplicationsResponse
import notice.BottomNoticeItem
import ru.selvotec.features.main.tabs.home.presentation.HomeViewModel

/** A change of the home tab's state. */
abstract class HomeReducer : (HomeState) -> HomeState

/** The blocks of the last load are dropped before the new ones come. */
object ClearItems : HomeReducer() {
    /**
     * Banners, balances, applications and the built rows are kept, so the screen shows the old
     * rows until ContentLoaded. The null cursor stops the scroll listener from asking for pages
     * until ApplicationsLoaded sets one.
     */
    override fun invoke(state: HomeState) = state.copy(
        system = null, showBanner = false, chat = null, balancesBlock = null, links = emptyList(), balanceList = null,
        pageCursor = null,
    )
}

class ShowSystem(private val block: SystemBlock) : HomeReducer() {
    /**
     * A non-null system block wins over showBanner when the rows are built.
     */
    override fun invoke(state: HomeState) = state.copy(system = block)
}

object ShowBanner : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(showBanner = true)
}

/** The chat block. */
class HomeItem(private val block: ChatBlock) : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(chat = block)
}

/** The operations block. */
class BalanceItem(private val block: BalancesBlock) : HomeReducer() {
    /**
     * A set operations block makes itemsType BALANCE, the only case in which the rows list the
     * applications.
     */
    override fun invoke(state: HomeState) = state.copy(balancesBlock = block)
}

class ApplicationItems(private val links: List<ApplicationLinkItem>) : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(links = links)
}

class BalanceListItem(private val block: BalanceListBlock) : HomeReducer() {
    /**
     * This gives itemsType BALANCE_LIST only while no operations block is set.
     */
    override fun invoke(state: HomeState) = state.copy(balanceList = block)
}

class BannersLoaded(private val banners: List<BannerModel>) : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(banners = banners)
}

class SystemBannerLoaded(private val banner: BottomNoticeItem?) : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(systemBanner = banner)
}

object LoadingApplications : HomeReducer() {
    /**
     * The scroll listener asks for no page while this flag is set; ApplicationsDone clears it.
     */
    override fun invoke(state: HomeState) = state.copy(isApplicationsLoading = true)
}

/** A page of applications came: the next page starts at its cursor. */
class ApplicationsLoaded(private val response: ApplicationsResponse) : HomeReducer() {
    /**
     * A null next cursor ends paging.
     */
    override fun invoke(state: HomeState) = state.copy(pageCursor = response.nextCursor)
}

object ApplicationsDone : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(isApplicationsLoading = false)
}

object LoadingBalances : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(isBalancesLoading = true)
}

object BalancesDone : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(isBalancesLoading = false)
}

/** The company the toolbar shows. */
class CompanyLoaded(private val companyInfo: CompanyInfo) : HomeReducer() {
    override fun invoke(state: HomeState) = state.copy(companyInfo = companyInfo)
}

/** A load is done: the screen shows the ViewModel's balances and applications. */
class ContentLoaded(private val viewModel: HomeViewModel) : HomeReducer() {
    /**
     * The second copy builds rows from the first, so buildItems sees the new balances and
     * applications. loads goes from 0 to 1 on the first load. The lists are the ones the ViewModel
     * holds at reduce time.
     */
    override fun invoke(state: HomeState) = state.copy(
        loads = state.loads + 1, isLoading = false, balances = viewModel.balances, applications = viewModel.applications,
    ).let { it.copy(contentItems = it.buildItems()) }
}

/** The content is being loaded again. */
object Reloading : HomeReducer() {
    /**
     * Only the flag changes; the rows stay as they are until the next ContentLoaded.
     */
    override fun invoke(state: HomeState) = state.copy(isLoading = true)
}
