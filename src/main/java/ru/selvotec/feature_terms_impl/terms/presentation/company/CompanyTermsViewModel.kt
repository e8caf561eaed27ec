/*
 * Shows a company's agreements and signs them. The ViewModel loads them on start and on each
 * refresh, listing a notice row first and then one link per agreement, marked when signedAt is
 * set. Confirm calls signTerms for the company and, on success, posts Confirmed. Close is posted
 * only when canGoBack is true. Any failed request becomes an error event instead of an effect.
 */
package ru.selvotec.feature_terms_impl.terms.presentation.company

import base.BaseOrbitViewModel
import cards.baranka.R
import delegates.LinkItem
import delegates.TermsNoticeItem
import com.squareup.moshi.Moshi
import companyterms.CompanyTermsViewState
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.feature_terms_impl.terms.data.TermsApi
import viewevent.ViewEvent

/**
 * A company's agreements (the current company's when none is given): each opens its document; Confirm signs
 * them all. Closing is allowed only where the screen was opened with canGoBack.
 */
internal class CompanyTermsViewModel(
    private val canGoBack: Boolean,
    companyId: Long?,
    private val api: TermsApi,
    private val moshi: Moshi,
    prefs: Prefs,
) : BaseOrbitViewModel(), ContainerHost<CompanyTermsViewState, CompanyTermsEffect> {

    fun interface Factory {
        fun create(canGoBack: Boolean, companyId: Long?): CompanyTermsViewModel
    }

    /**
     * An explicit id wins; null falls back to the id kept in preferences.
     */
    private val companyId = companyId ?: prefs.companyId

    override val container: Container<CompanyTermsViewState, CompanyTermsEffect> =
        container(CompanyTermsViewState(emptyList(), false)) { load() }

    fun accept(event: CompanyTermsEvent) = intent {
        when (event) {
            // Without canGoBack the click is ignored.
            CompanyTermsEvent.CloseTermsClicked -> if (canGoBack) postSideEffect(CompanyTermsEffect.Close)
            CompanyTermsEvent.OnRefresh -> load()
            CompanyTermsEvent.ConfirmClicked -> {
                // The loading flag is cleared after either outcome, since the reduce below runs
                // after both success and failure.
                reduce { state.copy(isLoading = true) }
                when (val result = resultOf(moshi) { api.signTerms(companyId) }) {
                    is Result.Success -> postSideEffect(CompanyTermsEffect.Confirmed)
                    is Result.Failure -> show(result)
                    Result.Loading -> Unit
                }
                reduce { state.copy(isLoading = false) }
            }
        }
    }

    private suspend fun SimpleSyntax<CompanyTermsViewState, CompanyTermsEffect>.load() {
        reduce { state.copy(isLoading = true) }
        when (val result = resultOf(moshi) { api.getTerms(companyId) }) {
            is Result.Success -> reduce {
                // The notice always comes first, so after a successful load the list is never
                // empty, even with no agreements.
                state.copy(items = listOf(TermsNoticeItem(R.string.company_terms_notice)) + result.data.agreements.map { LinkItem(it.title, it.url, it.signedAt != null) })
            }
            is Result.Failure -> show(result)
            Result.Loading -> Unit
        }
        reduce { state.copy(isLoading = false) }
    }

    private fun show(failure: Result.Failure) {
        val error = failure.error
        postEvent(
            if (error is apiresult.ApiResult.ValidationFailure) {
                ViewEvent.ShowErrorEvent(ErrorEvent(error.model.title.orEmpty(), error.model.detail.orEmpty()))
            } else {
                ViewEvent.ShowError
            }
        )
    }
}
