/*
 * Loads companies page by page from the identification repository and publishes them as Orbit
 * state. Paging is tracked in private fields (currentPage, totalPages, isLoading, loadGeneration,
 * companies) rather than in state, and publish derives the visible state from them after each
 * load. The container's start, refresh and loadMore all go through loadCompanies. selectCompany
 * records the pick, asks the terms repository, and posts the side effect that decides the next
 * screen.
 */
package ru.selvotec.feature_companies_impl.companies.presentation

import analytics.Analytics
import base.BaseOrbitViewModel
import identification.IdentificationRepository
import identification.IdentificationRepository as IIdentificationRepository
import errors.UiError
import items.CompanyItem
import ru.zalsavel.feature_companies_api.companies.domain.model.CompanyModel
import navigation.IRouter
import apiresult.ApiResult
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import routing.Router
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_utils.TextUtils
import screens.CompaniesState
import terms.TermsRepository
import timber.log.Timber
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce

class CompaniesViewModel(
    repository: IdentificationRepository,
    router: Router,
    private val analyticsManager: Analytics,
    private val terms: TermsRepository
) : BaseOrbitViewModel(), ContainerHost<CompaniesState, CompaniesEffect> {

    /**
     * Both fields hold the constructor arguments under their interface types;
     * IIdentificationRepository is only an alias of the same type.
     */
    private val repository: IIdentificationRepository = repository

    private val router: IRouter = router

    override val container: Container<CompaniesState, CompaniesEffect> = container(
        CompaniesState(
            companies = emptyList(),
            loadingState = LoadingState.EMPTY,
            canLoadMore = repository.hasMorePages()
        )
    ) {
        // The first page is requested when the container is created, before any refresh or
        // loadMore.
        loadCompanies()
    }

    private var selectedCompany: CompanyModel? = null

    /**
     * Zero means no page has been loaded yet; totalPages is taken from the last successful page.
     */
    private var currentPage = 0
    private var totalPages = 0
    private var isLoading = false
    private var loadGeneration = 0
    private var companies: List<CompanyModel> = emptyList()

    fun companyItems(): List<CompanyItem> =
        companies.map { CompanyItem(it.id, it.title, it.companyType.title) }

    suspend fun loadCompanies() {
        isLoading = true
        // Only a first-page load changes the indicator, and it keeps REFRESHING when refresh set
        // it so pull-to-refresh is not replaced by a full-screen loading state.
        if (currentPage == 0) intent { reduce { state.copy(loadingState = if (state.loadingState == LoadingState.REFRESHING) LoadingState.REFRESHING else LoadingState.LOADING) } }

        // Nothing left to load once the last known page has been fetched
        if (currentPage >= totalPages && currentPage != 0) {
            // The currentPage != 0 condition lets the first load run while totalPages is still 0;
            // e.g. after page 3 of 3 this returns without calling publish.
            isLoading = false
            return
        }

        val page = currentPage + 1

        // If refresh increments loadGeneration while this page is in flight, the older result is
        // dropped here without changing the list or state; the newer load publishes instead.
        val generation = loadGeneration
        val result = repository.loadCompanyPage(page, true)
        if (generation != loadGeneration) return
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")

        when (result) {
            is Result.Success -> {
                val data = result.data
                currentPage = page
                totalPages = data.totalPages

                // Page 1 replaces the list and later pages append, so 20 rows plus a second page
                // of 20 gives 40.
                companies = if (page == 1) data.items else {
                    companies + data.items
                }
            }

            is Result.Loading -> Unit

            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val errorModel = error.model
                    val fields = errorModel.fields
                    val message = errorModel.detail
                    if (fields != null) {
                        // Message text falls back from the first message of the first field to the
                        // detail, then to an empty string.
                        val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                        showError(UiError.Validation(fields, TextUtils.formatMessage(text)))
                    } else {
                        val title = errorModel.title
                        // A title or detail yields a Message error; with neither, a Generic one.
                        val uiError = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            UiError.Message(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            UiError.Generic
                        }
                        showError(uiError)
                    }
                }

                is ApiResult.NetworkFailure -> showError(UiError.NoInternet)

                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    error.throwable,
                    actionText = null,
                    { showError(UiError.NoInternet) },
                    { showError(UiError.Generic) },
                    { showError(UiError.Generic) },
                    { showError(UiError.Timeout) }
                )

                is ApiResult.CancelledFailure -> Unit
            }
        }

        isLoading = false
        // Publish runs after every result branch, but only Failure marks it as failed.
        publish(result is Result.Failure)
    }

    /** The loaded companies reach the screen; with none, the empty text (or, after a failure, the error). */
    private fun publish(failed: Boolean) = intent {
        val loadingState = when {
            // A non-empty list wins over a failure, so rows that already loaded stay visible when
            // a later page fails.
            companies.isNotEmpty() -> LoadingState.LOADED
            failed -> LoadingState.ERROR
            else -> LoadingState.EMPTY
        }
        // canLoadMore is recomputed each time, e.g. page 2 of 3 gives true and page 3 of 3 gives
        // false.
        reduce { state.copy(companies = companyItems(), loadingState = loadingState, canLoadMore = currentPage < totalPages) }
    }

    /** A pull on the list: the companies again from the first page. */
    fun refresh() = intent {
        // The order matters: REFRESHING is set first so that the check inside loadCompanies keeps
        // it, the generation bump discards any load still running, and the page reset makes page 1
        // replace the list.
        reduce { state.copy(loadingState = LoadingState.REFRESHING) }
        loadGeneration++
        currentPage = 0
        loadCompanies()
    }

    /**
     * The isLoading flag ignores a request from the scroll listener while another page is still
     * loading.
     */
    fun loadMore() = intent { if (!isLoading) loadCompanies() }

    /**
     * With no company picked here, the repository's current company id is returned.
     */
    fun currentCompanyId(): Long = selectedCompany?.id ?: repository.currentCompanyId()

    /** The picked company becomes the current one; unsigned agreements open its terms first. */
    fun selectCompany(item: CompanyItem) = intent {
        // Stays null if the item is not in the loaded list, but the repository is still told about
        // the id.
        selectedCompany = companies.firstOrNull { it.id == item.id }
        repository.selectCompany(item.id)
        // A successful terms result of true leads to CompanyChosen, and false to OpenCompanyTerms
        // for the same id.
        when (val result = terms.execute()) {
            is Result.Success -> postSideEffect(
                if (result.data) CompaniesEffect.CompanyChosen(item.id) else CompaniesEffect.OpenCompanyTerms(item.id)
            )
            is Result.Failure -> showError(UiError.Generic)
            Result.Loading -> Unit
        }
    }
}

/** What the companies screen does besides showing its state. */
sealed class CompaniesEffect {
    /**
     * Emitted by a row tap in the fragment's adapter.
     */
    data class OpenCompany(val item: CompanyItem) : CompaniesEffect()
    data class OpenCompanyTerms(val companyId: Long) : CompaniesEffect()
    data class CompanyChosen(val companyId: Long) : CompaniesEffect()
}
