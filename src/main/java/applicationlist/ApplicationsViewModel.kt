package applicationlist

import adapters.LoadingItem
import androidx.lifecycle.ViewModel
import cards.baranka.R
import com.squareup.moshi.Moshi
import deeplink.DeepLinkNavigation
import diff.DiffItem
import identification.IdentificationRepository
import kotlinx.coroutines.Job
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.zalsavel.core.domain.entity.IconModel
import ru.zalsavel.feature_applications_api.data.ApplicationResp
import ru.zalsavel.feature_applications_api.domain.model.AccountModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationErrorReason
import ru.zalsavel.feature_applications_api.domain.model.ApplicationModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationOperationType
import ru.zalsavel.feature_applications_api.domain.model.ReceiptModel
import ru.zalsavel.feature_applications_api.domain.model.ThemeType
import ru.zalsavel.feature_applications_impl.data.ApplicationsApi

/** What the applications tab asks its screen to do. */
sealed class ApplicationsSideEffect {
    data class OpenDetails(val application: ApplicationModel) : ApplicationsSideEffect()
    /** The applications could not be loaded. */
    object LoadFailed : ApplicationsSideEffect()
}

/** A row of the list: one application. */
data class ApplicationItem(val application: ApplicationModel) : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other is ApplicationItem && other.application.id == application.id
    override fun areContentsTheSame(other: DiffItem) = other == this
}

/** The row saying there is no application yet. */
object EmptyApplicationsItem : DiffItem {
    override fun areItemsTheSame(other: DiffItem) = other === this
    override fun areContentsTheSame(other: DiffItem) = other === this
}

/**
 * The applications tab: the user's applications from `GET api/v1/applications[?cursor=]` (`{"items","meta":{"next_cursor"}}`),
 * a page at a time, under the current company's name. One load at a time.
 */
class ApplicationsViewModel(
    private val api: ApplicationsApi,
    private val moshi: Moshi,
    private val companies: IdentificationRepository,
    private val navigation: DeepLinkNavigation,
) : ViewModel(), ContainerHost<ApplicationsState, ApplicationsSideEffect> {

    override val container: Container<ApplicationsState, ApplicationsSideEffect> =
        container(ApplicationsState(), onCreate = { load(null) })

    private var applications: List<ApplicationModel> = emptyList()
    private var nextCursor: Long? = null
    private var loadJob: Job? = null

    /** Pull to refresh: the first page again. */
    fun onRefresh() {
        if (loadJob?.isActive == true) return
        loadJob = intent {
            reduce { state.copy(isRefreshing = true) }
            load(null)
        }
    }

    /** Near the list's end: the next page, when there is one. */
    fun loadNextPage() {
        val cursor = nextCursor ?: return
        if (loadJob?.isActive == true) return
        loadJob = intent { load(cursor) }
    }

    fun onApplicationClicked(application: ApplicationModel) = intent {
        postSideEffect(ApplicationsSideEffect.OpenDetails(application))
    }

    /** The company in the toolbar: the companies screen, whose pick becomes the current company. */
    fun onChoseCompanyClicked() {
        navigation.rootNavControllerProvider?.invoke()?.navigate(R.id.companiesFragment)
    }

    private suspend fun org.orbitmvi.orbit.syntax.simple.SimpleSyntax<ApplicationsState, ApplicationsSideEffect>.load(cursor: Long?) {
        val companyId = companies.currentCompanyId()
        val company = (companies.loadCompanyPage(1, false) as? Result.Success)?.data?.items?.find { it.id == companyId }?.title
        val result = resultOf(moshi) { api.getApplications(cursor) }
        if (result is Result.Success) {
            // An application of an operation type this build does not know is left out.
            val page = result.data.items.mapNotNull { runCatching { it.toModel() }.getOrNull() }
            applications = if (cursor == null) page else applications + page
            nextCursor = result.data.meta.nextCursor
        } else postSideEffect(ApplicationsSideEffect.LoadFailed)
        // A failed first load says so, not that there is no application.
        val items = if (result is Result.Success || applications.isNotEmpty()) items() else emptyList()
        reduce { state.copy(items = items, isRefreshing = false, company = company ?: state.company) }
    }

    private fun items(): List<DiffItem> = when {
        applications.isEmpty() -> listOf(EmptyApplicationsItem)
        nextCursor != null -> applications.map(::ApplicationItem) + LoadingItem
        else -> applications.map(::ApplicationItem)
    }

    private fun ApplicationResp.toModel() = ApplicationModel(
        id = id,
        title = title,
        operationType = ApplicationOperationType.valueOf(type.uppercase()),
        themeType = ThemeType.entries.firstOrNull { it.name == theme.uppercase() } ?: ThemeType.INFO,
        date = date,
        icon = icon.url.orEmpty(),
        overlayIcon = icon.overlay,
        description = descriptions,
        error = error,
        errorReason = errorReason?.let { reason -> ApplicationErrorReason.entries.firstOrNull { it.name == reason.uppercase() } },
        // A receipt can be opened while it is active.
        receipt = receipt?.let { ReceiptModel(it.key, it.url, it.status == "active") },
        amount = amount,
        fromAccount = fromAccount?.let { AccountModel(IconModel(it.icon.url, it.icon.overlay), it.title, it.description) },
        toAccount = toAccount?.let { AccountModel(IconModel(it.icon.url, it.icon.overlay), it.title, it.description) },
    )
}
