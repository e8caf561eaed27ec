package ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import cards.baranka.R
import core.BaseViewModel.BadgeState.Badge
import extensions.hideKeyboard
import menu.MenuItemModel
import ru.selvotec.core.domain.entity.MenuType
import ru.selvotec.features.main.presentation.MainFragment

/** The tabs show once the main screen is no longer loading. */
class LoadingHandler(private val fragment: MainFragment) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        fragment.viewBinding.fragmentMainBottomNavigation.isVisible = !isLoading
    }
}

/** The server's menu becomes the tabs; the chosen tab opens unless the device is suspicious (a link decides then). */
class MenuItemsHandler(private val fragment: MainFragment) : (Pair<List<MenuItemModel>, Boolean>?) -> Unit {
    override fun invoke(menu: Pair<List<MenuItemModel>, Boolean>?) {
        val (items, isSuspiciousDevice) = menu ?: return
        MainFragment.updateMenu(fragment, items, updateSelected = !isSuspiciousDevice, force = false)
        fragment.showBadges()
    }
}

/**
 * The menu changed its first tab: the tabs are built again and the chosen one opens. The event carries the whole menu,
 * so it is filtered as the first load's is (active items, without acts and payslips, in the server's order).
 */
class MenuUpdateHandler(private val fragment: MainFragment) : (Pair<List<MenuItemModel>, Boolean>) -> Unit {
    override fun invoke(menu: Pair<List<MenuItemModel>, Boolean>) {
        val items = menu.first.filter { it.isVisible && it.type != MenuType.ACTS && it.type != MenuType.PAYSLIPS }.sortedBy { it.position }
        MainFragment.updateMenu(fragment, items, updateSelected = true, force = menu.second)
        fragment.showBadges()
    }
}

/** Another company was picked from a tab's toolbar: the tabs go back to the loading screen and load for it, as at the start. */
class CompanyPickedHandler(private val fragment: MainFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        val tabs = fragment.childFragmentManager.findFragmentById(R.id.fragment_main__nav_host_container)!!.findNavController()
        tabs.graph.setStartDestination(R.id.loadingFragment)
        tabs.navigate(R.id.loadingFragment, null, navOptions { popUpTo(R.id.nav_main_inner) { inclusive = true } })
        fragment.viewModel.reload()
    }
}

/** Opens a destination of the program's root graph. */
class NavigationEventHandler(private val fragment: MainFragment) : (Int) -> Unit {
    override fun invoke(destinationId: Int) {
        fragment.findNavController().navigate(destinationId)
    }
}

/** The number of chosen documents shows on the documents tab. */
class SelectedCountHandler(private val fragment: MainFragment) : (Int?) -> Unit {
    override fun invoke(count: Int?) {
        fragment.showBadge(R.id.documents_graph, if (count != null && count > 0) Badge.Shown(count) else Badge.Hidden)
    }
}

/** Unread messages and the card's waiting operations show on the documents tab. */
class BadgeHandler(private val fragment: MainFragment) : (Badge<Int>) -> Unit {
    override fun invoke(badge: Badge<Int>) = fragment.showBadge(R.id.documents_graph, badge)
}

/** An alert for the user shows on the More tab. */
class AlertHandler(private val fragment: MainFragment) : (Badge<Int>) -> Unit {
    override fun invoke(badge: Badge<Int>) = fragment.showBadge(R.id.nav_more, badge)
}

/** The waiting notifications show on the home tab. */
class PendingHandler(private val fragment: MainFragment) : (Badge<Int>) -> Unit {
    override fun invoke(badge: Badge<Int>) = fragment.showBadge(R.id.nav_home, badge)
}

/** Says the message in a toast. */
class ToastHandler(private val fragment: MainFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}

/** Closes what the screen left open over it: the keyboard. */
class CloseHandler(private val fragment: MainFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.view?.hideKeyboard()
    }
}

/** Ends the program's activity. */
class FinishHandler(private val fragment: MainFragment) : (Unit) -> Unit {
    override fun invoke(unit: Unit) {
        fragment.requireActivity().finish()
    }
}

/** A tab chosen: the keyboard of the tab left closes. */
class ItemSelectedHandler(private val fragment: MainFragment) : (MenuItem) -> Unit {
    override fun invoke(item: MenuItem) {
        fragment.view?.hideKeyboard()
    }
}

/** Shows the badge on a tab the menu has (a tab it lacks has none). */
private fun MainFragment.showBadge(tab: Int, badge: Badge<Int>) {
    if (viewBinding.fragmentMainBottomNavigation.menu.findItem(tab) == null) return
    MainFragment.updateBadge(this, tab, badge is Badge.Shown, (badge as? Badge.Shown)?.count)
}

/** The badges that came before their tabs show once the tabs are there. */
private fun MainFragment.showBadges() {
    BadgeHandler(this)(viewModel.badgeState.holder.flow.value)
    AlertHandler(this)(viewModel.alertState.holder.flow.value)
    PendingHandler(this)(viewModel.pendingBadgeState.holder.flow.value)
}
