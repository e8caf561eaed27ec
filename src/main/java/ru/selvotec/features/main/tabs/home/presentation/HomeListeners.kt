/*
 * Click handlers for the home tab's list items, each a function object that holds the fragment and
 * forwards to it or to its ViewModel. Notice and promo links open as an external view intent, and
 * link cards go through the deep-link navigator. A withdraw tap on a balance chooses between
 * opening the withdrawal, showing a message and showing a dialog.
 */
package ru.selvotec.features.main.tabs.home.presentation

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import applicationsui.ApplicationItem
import balances.BalanceErrorItem
import balances.BalanceOperationItem
import homeui.ApplicationLinkItem
import kotlinx.coroutines.launch
import notice.BottomNoticeItem
import notice.TopNoticeItem
import promo.PromoItem
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import ru.selvotec.feature_withdrawal_api.domain.model.WithdrawalSourceModel

/** What the home tab asks its screen to do. */
sealed class HomeAction {
    object ChooseCompany : HomeAction()
}

/** Opens a link in the browser. */
private fun HomeFragment.openUrl(url: String?) {
    // A null or empty link does nothing, so an item without a url ignores the tap.
    if (url.isNullOrEmpty()) return
    // runCatching swallows any failure to start the activity, such as no app handling the link,
    // and the screen stays as it is.
    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
}

/** A link card opens its deep link. */
class CardListClickListener(private val fragment: HomeFragment) : (ApplicationLinkItem) -> Unit {
    override fun invoke(link: ApplicationLinkItem) = fragment.deepLinkNavigator.navigate(link.deeplink)
}

/** A long tap on a link card shows its title in full. */
class CardListActionListener(private val fragment: HomeFragment) : (ApplicationLinkItem) -> Unit {
    override fun invoke(link: ApplicationLinkItem) = fragment.showBottomMessage(link.title)
}

/**
 * Both notice kinds and promos go through openUrl, so they share its handling of empty links and
 * failures.
 */
class TopNoticeClickListener(private val fragment: HomeFragment) : (TopNoticeItem) -> Unit {
    override fun invoke(item: TopNoticeItem) = fragment.openUrl(item.url)
}

class BottomNoticeClickListener(private val fragment: HomeFragment) : (BottomNoticeItem) -> Unit {
    override fun invoke(item: BottomNoticeItem) = fragment.openUrl(item.url)
}

class PromoClickListener(private val fragment: HomeFragment) : (PromoItem) -> Unit {
    override fun invoke(item: PromoItem) = fragment.openUrl(item.banner.url)
}

/** A balance opens its details. */
class BalanceClickListener(private val fragment: HomeFragment) : (BalanceModel) -> Unit {
    override fun invoke(balance: BalanceModel) = fragment.openBalanceDetails(balance)
}

/** Withdrawing: a balance that allows it opens the withdrawal from it, one that does not says why. */
class WithdrawClickListener(private val fragment: HomeFragment) : (BalanceModel) -> Unit {
    override fun invoke(balance: BalanceModel) {
        val message = balance.withdrawNotAllowedMessage
        // Order matters: an allowed balance opens the withdrawal even if it carries a message.
        // Otherwise its message is shown, and only a balance without one opens the dialog.
        when {
            balance.isWithdrawalAllowed -> fragment.openWithdrawal(WithdrawalSourceModel(balance.title, balance.balance, balance.id))
            message != null -> fragment.showBalanceMessage(message)
            else -> fragment.showWithdrawNotAllowedDialog(WithdrawalSourceModel(balance.title, balance.balance, balance.id))
        }
    }
}

/**
 * A plain click and an action click on an operation do the same thing: both show its title.
 */
class OperationClickListener(private val fragment: HomeFragment) : (BalanceOperationItem) -> Unit {
    override fun invoke(item: BalanceOperationItem) = fragment.showBottomMessage(item.title)
}

class OperationActionListener(private val fragment: HomeFragment) : (BalanceOperationItem) -> Unit {
    override fun invoke(item: BalanceOperationItem) = fragment.showBottomMessage(item.title)
}

class TransactionClickListener(private val fragment: HomeFragment) : (ApplicationItem) -> Unit {
    override fun invoke(item: ApplicationItem) = fragment.provideViewModel().onApplicationClick(item)
}

/** The balances are asked for again. */
class BalanceRetryClickListener(private val fragment: HomeFragment) : (BalanceErrorItem) -> Unit {
    override fun invoke(item: BalanceErrorItem) {
        val viewModel = fragment.provideViewModel()
        // The load runs in the ViewModel's scope, so it goes on through view changes and is
        // cancelled only when the ViewModel is cleared.
        viewModel.viewModelScope.launch { viewModel.loadBalances() }
    }
}
