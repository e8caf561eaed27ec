/*
 * Loads pages of the statements awaiting the user's approval into the screen's orbit state, and
 * maps failed calls to view events. ApprovableIntent.reduce raises the loading flag, then fetches
 * the page and then the counts. It splits the page into statements the user can act on and the
 * rest, and either replaces or extends both lists. Each numbered callback forwards one fixed event
 * to the ViewModel's onFailure.
 */
package y00

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import result.Result
import ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsEffect
import ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsState
import ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsViewModel
import ru.selvotec.feature_statements_impl.statements.domain.model.StatementModel
import viewevent.ViewEvent

/** The approvals' messages as the screen shows them (trimmed, as UI text). */
object ApprovableTexts {
    /**
     * Returns the formatted message as a StringResource, not as a plain String.
     */
    fun normalize(text: String): ru.selvotec.core_utils.StringResource = ru.selvotec.core_utils.TextUtils.formatMessage(text)
}

typealias ApprovableState = ApprovableStatementsState
typealias ApprovableSideEffect = ApprovableStatementsEffect

/** A statement [id] approved: the statement as it is now. */
data class ApproveEffect(val statement: StatementModel, val id: Int) : ApprovableStatementsEffect()

/** A statement [id] rejected: the statement as it is now. */
data class RejectEffect(val statement: StatementModel, val id: Int) : ApprovableStatementsEffect()

/**
 * Loads a page of the statements the user approves (`GET api/v1/statements/approvable?page=`; those the user can
 * approve or reject first, their number from `GET api/v1/statements/counts`); the first page replaces the list.
 */
class ApprovableIntent(private val api: n10.StatementsApi) {
    /**
     * The page defaults to 1. Page 1 replaces both lists, and later pages append to them.
     * isLoading and isRefreshing are cleared after success and failure alike.
     */
    suspend fun reduce(scope: SimpleSyntax<ApprovableState, ApprovableSideEffect>, page: Int = 1) = with(scope) {
        reduce { state.copy(isLoading = true) }
        // The counts are fetched after the page. A failed counts call leaves count null, so the
        // size-based fallback below applies.
        val result = api.approvable(page)
        val count = (api.counts() as? Result.Success)?.data?.awaitingApproveCount
        // On failure only the loading flags drop; the lists, page, count and endReached keep their
        // old values.
        if (result is Result.Success) {
            // A statement goes to top when any approval in any of its stages lets the user approve
            // or reject; partition keeps the server's order in each list. For example, page [A
            // canApprove, B none, C canReject] gives top [A, C] and other [B].
            val (top, other) = result.data.partition { it.approvalStages.any { stage -> stage.approvals.any { a -> a.abilities.canApprove || a.abilities.canReject } } }
            reduce {
                // Without counts, page 1 takes its own top size (2 in the example), and later
                // pages keep the old number instead of adding to it. An empty page sets
                // endReached, and a non-empty one clears it.
                state.copy(
                    topStatements = if (page == 1) top else state.topStatements + top,
                    otherStatements = if (page == 1) other else state.otherStatements + other,
                    topStatementsCount = count ?: (if (page == 1) top.size else state.topStatementsCount),
                    page = page, endReached = result.data.isEmpty(), isLoading = false, isRefreshing = false,
                )
            }
        } else reduce { state.copy(isLoading = false, isRefreshing = false) }
    }
}

/** A failed call of the approvable statements, said to their screen (network, request, server, anything else). */
class ApprovableCallback1(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.ShowError) }
/**
 * Callbacks 1, 5, 9 and 13 show an error; 2, 3, 4, 6 to 8, 10 to 12 and 14 to 16 only hide
 * loading.
 */
class ApprovableCallback2(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback3(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback4(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback5(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.ShowError) }
class ApprovableCallback6(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback7(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback8(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback9(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.ShowError) }
class ApprovableCallback10(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback11(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback12(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback13(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.ShowError) }
class ApprovableCallback14(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback15(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
class ApprovableCallback16(private val vm: ApprovableStatementsViewModel) : () -> Unit { override fun invoke() = vm.onFailure(ViewEvent.HideLoading) }
