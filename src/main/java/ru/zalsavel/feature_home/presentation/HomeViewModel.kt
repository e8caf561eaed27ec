package ru.zalsavel.feature_home.presentation

import androidx.lifecycle.ViewModel
import apiresult.ApiResult
import cards.baranka.R
import com.squareup.moshi.Moshi
import deeplink.DeepLinkNavigation
import identification.IdentificationRepository
import java.io.IOException
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.zalsavel.core.data.entity.ActivatableModule
import ru.zalsavel.feature_home.data.HomeApi
import ru.zalsavel.feature_home.presentation.requesters.HomeModuleRequester

/**
 * The home tab: the current company's modules from `GET api/v1/companies/<id>/home/modules` (the active ones, in
 * the server's order) under the company's name. One load at a time; a refresh shows the spinner.
 */
class HomeViewModel(
    private val api: HomeApi,
    private val moshi: Moshi,
    private val companies: IdentificationRepository,
    private val navigation: DeepLinkNavigation,
) : ViewModel(), ContainerHost<HomeState, HomeEffect> {

    override val container: Container<HomeState, HomeEffect> = container(HomeState())

    private var loadJob: Job? = null

    /** Pull to refresh, or a competition's status changed. */
    fun refresh() = load(HomeModuleRequester.Action.REFRESH)

    /** Each return to the screen, and a retry after an error. */
    fun refreshData() = load(HomeModuleRequester.Action.LOAD)

    private fun load(action: HomeModuleRequester.Action) {
        if (loadJob?.isActive == true) return
        loadJob = intent {
            reduce { state.copy(isRefreshing = action == HomeModuleRequester.Action.REFRESH, domainException = null, errorMessage = null) }
            val companyId = companies.currentCompanyId()
            val title = (companies.loadCompanyPage(1, false) as? Result.Success)?.data?.items?.find { it.id == companyId }?.title
            when (val result = resultOf(moshi) { api.getModules(companyId) }) {
                is Result.Success -> reduce {
                    // Modules of a type this build doesn't know are read as null and left out, as are inactive ones.
                    val modules = result.data.modules.filterIsInstance<ActivatableModule>().filter { it.isActive }
                    state.copy(title = title ?: state.title, isRefreshing = false, modules = modules)
                }
                is Result.Failure -> reduce {
                    when (val error = result.error) {
                        is ApiResult.ValidationFailure ->
                            state.copy(isRefreshing = false, errorMessage = error.model.detail ?: error.model.title)
                        is ApiResult.ExceptionFailure -> state.copy(isRefreshing = false, domainException = error.throwable)
                        else -> state.copy(isRefreshing = false, domainException = IOException("no connection"))
                    }
                }
                Result.Loading -> Unit
            }
        }
    }

    /** A module's link (menu item, competition button, banner). */
    fun openLink(link: String) = intent { postSideEffect(HomeEffect.OpenDeepLink(link)) }

    /** The history menu item: the operations (applications) tab. */
    fun goToHistory() {
        navigation.childNavControllerProvider?.invoke()?.navigate(R.id.nav_applications)
    }

    /** The company in the toolbar: the companies screen, whose pick becomes the current company. */
    fun goToChooseCompany() {
        navigation.rootNavControllerProvider?.invoke()?.navigate(R.id.companiesFragment)
    }
}
