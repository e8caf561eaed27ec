package payslipsmvi

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import result.RequestResult
import ru.selvotec.feature_documents_impl.payslips.data.model.PayslipRes
import ru.selvotec.feature_documents_impl.payslips.presentation.mvi.PayslipsViewModel

/** The payslips screen: those loaded so far (null before the first page), the last page asked for, what loads. */
data class PayslipsState(
    val payslips: List<PayslipRes>? = null,
    val page: Int = 0,
    val endReached: Boolean = false,
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
)

sealed class PayslipsEffect {
    /** A payslip's file could not be had. */
    object ShowError : PayslipsEffect()
    /** A payslip's file goes to the Downloads. */
    data class FileSaved(val id: String) : PayslipsEffect()
}

private typealias PayslipsSyntax = SimpleSyntax<PayslipsState, PayslipsEffect>

/** The first page, with the screen's progress. */
suspend fun PayslipsSyntax.loadPayslips(viewModel: PayslipsViewModel) {
    reduce { state.copy(isLoading = true) }
    loadPage(viewModel, 1)
}

/** A pull: the first page again. */
suspend fun PayslipsSyntax.refreshPayslips(viewModel: PayslipsViewModel) {
    if (state.isLoading || state.isRefreshing) return
    reduce { state.copy(isRefreshing = true) }
    loadPage(viewModel, 1)
}

/** The next page, unless one loads or the last came. */
suspend fun PayslipsSyntax.loadNextPayslips(viewModel: PayslipsViewModel) {
    if (state.isLoading || state.isRefreshing || state.endReached || state.payslips == null) return
    reduce { state.copy(isLoading = true) }
    loadPage(viewModel, state.page + 1)
}

/** The payslip's file to the Downloads. */
suspend fun PayslipsSyntax.downloadPayslip(viewModel: PayslipsViewModel, id: String) {
    runCatching { viewModel.repository.downloadPayslip(id) }
        .onSuccess { postSideEffect(PayslipsEffect.FileSaved(id)) }
        .onFailure { postSideEffect(PayslipsEffect.ShowError) }
}

private suspend fun PayslipsSyntax.loadPage(viewModel: PayslipsViewModel, page: Int) {
    when (val result = viewModel.repository.getPayslips(page)) {
        is RequestResult.Success -> reduce {
            state.copy(
                payslips = if (page == 1) result.data else state.payslips.orEmpty() + result.data,
                page = page,
                endReached = result.data.isEmpty(),
                isLoading = false,
                isRefreshing = false,
            )
        }
        else -> reduce { state.copy(payslips = state.payslips ?: emptyList(), isLoading = false, isRefreshing = false) }
    }
}
