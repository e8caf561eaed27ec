package ru.selvotec.feature_companies_impl.companies.presentation

import analytics.Analytics
import base.BaseOrbitViewModel
import data.IdentificationRepository
import domain.IIdentificationRepository
import errors.UiError
import items.CompanyItem
import model.CompanyModel
import navigation.IRouter
import network.ApiError
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import routing.Router
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.presentation.model.LoadingState
import ru.selvotec.core_utils.TextUtils
import screens.CompaniesState
import timber.log.Timber

class CompaniesViewModel(
    repository: IdentificationRepository,
    router: Router,
    private val analyticsManager: Analytics
) : BaseOrbitViewModel(), ContainerHost<CompaniesState, CompaniesEffect> {

    private val repository: IIdentificationRepository = repository

    private val router: IRouter = router

    /**
     * canLoadMore starts from the repository before any page has been fetched. loadCompanies runs
     * once, when the container is first created.
     */
    override val container: Container<CompaniesState, CompaniesEffect> = container(
        CompaniesState(
            companies = emptyList(),
            loadingState = LoadingState.EMPTY,
            canLoadMore = repository.hasMorePages()
        )
    ) {
        loadCompanies()
    }

    private var selectedCompany: CompanyModel? = null

    private var currentPage = 0
    private var totalPages = 0
    private var isLoading = false
    private var companies: List<CompanyModel> = emptyList()

    /**
     * Only id, name and status are copied into each item.
     */
    fun companyItems(): List<CompanyItem> =
        companies.map { CompanyItem(it.id, it.name, it.status) }

    suspend fun loadCompanies() {
        isLoading = true

        // Nothing left to load once the last known page has been fetched
        if (currentPage >= totalPages && currentPage != 0) {
            isLoading = false
            return
        }

        // Pages are 1-based. For example, currentPage 2 requests page 3.
        val page = currentPage + 1

        val result = repository.loadCompanyPage(page, true)
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")

        when (result) {
            is Result.Success -> {
                val data = result.data
                // currentPage advances only on success, so a failed page is requested again on the
                // next call.
                currentPage = page
                totalPages = data.totalPages

                // Page 1 replaces the list instead of adding to it.
                companies = if (page == 1) data.items else {
                    data.items + companies
                }
            }

            is Result.Loading -> Unit

            is Result.Error -> when (val error = result.error) {
                is ApiError.Server -> {
                    val errorModel = error.model
                    val fields = errorModel.errors
                    val message = errorModel.message
                    if (fields != null) {
                        // The shown text falls back in order: the first message of the first
                        // field, then the top-level message, then an empty string.
                        val text = fields.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                        showError(UiError.Validation(fields, TextUtils.formatMessage(text)))
                    } else {
                        val title = errorModel.title
                        // Either a title or a message is enough to show a message error, and a
                        // missing one becomes "". With neither, the generic error is shown.
                        val uiError = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            UiError.Message(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            UiError.Generic
                        }
                        showError(uiError)
                    }
                }

                is ApiError.Unauthorized -> showError(UiError.Unauthorized)

                is ApiError.Network -> ErrorHandler.handle(
                    error.failure,
                    null,
                    { showError(UiError.NoInternet) },
                    { showError(UiError.Generic) },
                    { showError(UiError.Generic) },
                    { showError(UiError.Timeout) }
                )

                is ApiError.Cancelled -> Unit
            }
        }

        isLoading = false
    }
}
