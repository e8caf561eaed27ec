/*
 * Feeds the balance details screen from an Orbit container whose list is rebuilt from three
 * private fields: the balance, the operations loaded so far and the next page's cursor. load
 * refreshes the balance, fetches the first page and replaces the state. onScrolledToEnd appends
 * later pages to the same fields. Withdrawal and replenishment clicks check the balance's own
 * permission first, then the user's identification, and only then post the effect that starts the
 * action.
 */
package ru.selvotec.feature_balances_impl.presentation.details

import androidx.lifecycle.ViewModel
import applications.ApplicationsRepository
import applications.BalanceApplicationItem
import balance.BalanceDetailsItem
import balancedetails.BalanceDetailsViewState
import balances.BalanceRepository
import dates.ApplicationDateItem
import identificationdomain.IdentificationRepository
import loading.LoadingItem
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_withdrawal_api.domain.model.WithdrawalSourceModel

/**
 * One-shot navigation and dialog events for the view; Error carries its title and message as
 * string resources.
 */
sealed class BalanceDetailsEffect {
    data class OpenApplication(val application: ApplicationModel) : BalanceDetailsEffect()
    data class Withdrawal(val source: WithdrawalSourceModel) : BalanceDetailsEffect()
    data class Replenishment(val balance: BalanceModel) : BalanceDetailsEffect()
    data class Error(val title: StringResource, val message: StringResource) : BalanceDetailsEffect()
    object Identification : BalanceDetailsEffect()
}

/**
 * A balance's details (argument `balance`): the balance (asked again with the company's balances), its operations by
 * day (`GET api/v1/balances/<id>/applications`, more near the list's end), withdrawal and replenishment (each said
 * when the balance does not allow it, the identification first when the user's identity is not confirmed).
 */
internal class BalanceDetailsViewModel(
    private var balance: BalanceModel,
    private val balances: BalanceRepository,
    private val operations: (Long?) -> ApplicationsRepository,
    private val identification: IdentificationRepository,
) : ViewModel(), ContainerHost<BalanceDetailsViewState, BalanceDetailsEffect> {

    fun interface Factory {
        fun create(fragment: BalanceDetailsFragment): BalanceDetailsViewModel
    }

    /**
     * Operations loaded so far, in the order their pages arrived; items() groups them by day each
     * time the list is rebuilt.
     */
    private var applications: List<ApplicationModel> = emptyList()
    /**
     * The cursor of the next page; null means there are no more pages, which both stops
     * onScrolledToEnd and drops the trailing loading row.
     */
    private var nextCursor: Long? = null
    /**
     * Set while a next-page request runs, so a further end-of-list scroll during it fetches
     * nothing.
     */
    private var loadingMore = false

    /**
     * The state starts as loading, and the block given to container calls load, so the first page
     * is fetched without a call from the view.
     */
    override val container = container<BalanceDetailsViewState, BalanceDetailsEffect>(BalanceDetailsViewState(isLoading = true)) { load() }

    private suspend fun SimpleSyntax<BalanceDetailsViewState, BalanceDetailsEffect>.load() {
        reduce { state.copy(isLoading = true) }
        (balances.loadBalances() as? Result.Success)?.data?.firstOrNull { it.id == balance.id }?.let { balance = it }
        // The first page is asked for with a null cursor; on failure the earlier operations and
        // cursor are kept, so a failed reload still shows the last list.
        when (val page = operations(balance.id).loadApplications(null, null)) {
            is Result.Success -> {
                applications = page.data.applications
                nextCursor = page.data.nextCursor
            }
            else -> Unit
        }
        // A new state is built rather than copied from the old one.
        reduce { BalanceDetailsViewState(items(), isLoading = false) }
    }

    /**
     * The header comes first, then a date row before each day's operations, then a loading row
     * while more pages exist; two days with n1 and n2 operations and a cursor give 1 + (1 + n1) +
     * (1 + n2) + 1 items, with days in the order they first appear.
     */
    private fun items(): List<Any> = buildList {
        add(BalanceDetailsItem(balance))
        applications.groupBy { it.date.toLocalDate() }.forEach { (day, ofDay) ->
            add(ApplicationDateItem(day))
            ofDay.forEach { add(BalanceApplicationItem(it)) }
        }
        if (nextCursor != null) add(LoadingItem)
    }

    fun onApplicationClick(item: BalanceApplicationItem) = intent { postSideEffect(BalanceDetailsEffect.OpenApplication(item.application)) }

    fun onWithdrawalClick() = intent {
        val refusal = balance.withdrawNotAllowedMessage
        when {
            // The balance's own refusal is checked before identification, so an unidentified user
            // on a blocked balance sees the refusal and not the identification prompt.
            !balance.isWithdrawalAllowed -> postSideEffect(refusal.toError())
            !isIdentified() -> postSideEffect(BalanceDetailsEffect.Identification)
            else -> postSideEffect(BalanceDetailsEffect.Withdrawal(WithdrawalSourceModel(balance.title, balance.balance, balance.id)))
        }
    }

    fun onReplenishmentClick() = intent {
        when {
            !balance.isDepositAllowed -> postSideEffect(balance.depositNotAllowedMessage.toError())
            !isIdentified() -> postSideEffect(BalanceDetailsEffect.Identification)
            else -> postSideEffect(BalanceDetailsEffect.Replenishment(balance))
        }
    }

    /**
     * Anything but a success, or a null value, counts as identified.
     */
    private suspend fun isIdentified() = (identification.getIdentification(true) as? en.Result.Success)?.value?.isIdentified ?: true

    /**
     * A missing message falls back to the balance's title and an empty description, and a message
     * with a null field falls back for that field only.
     */
    private fun BalanceModel.MessageModel?.toError() = BalanceDetailsEffect.Error(
        (this?.title ?: balance.title).toStringResource(), (this?.description ?: "").toStringResource(),
    )

    /** Back from the identification: the balance is shown again (its permissions may have changed). */
    fun onIdentificationResult(state: IdentificationState.Success?) = reload()

    /**
     * Reload and refresh both rerun load as a new intent, so the balance and the first page are
     * fetched again.
     */
    fun reload() = intent { load() }

    fun refresh() = reload()

    /**
     * Resuming changes nothing; the data is renewed only through reload, refresh or the
     * identification result.
     */
    fun onScreenResumed() = Unit

    /** Near the list's end: the next page of operations. */
    fun onScrolledToEnd() = intent {
        // Without a cursor the last page is already shown and nothing is fetched.
        val cursor = nextCursor ?: return@intent
        if (loadingMore) return@intent
        loadingMore = true
        (operations(balance.id).loadApplications(cursor, null) as? Result.Success)?.let {
            applications = applications + it.data.applications
            nextCursor = it.data.nextCursor
        }
        loadingMore = false
        // The flag is cleared after both outcomes, and only the items are replaced while the rest
        // of the state is copied.
        reduce { state.copy(items = items()) }
    }
}
