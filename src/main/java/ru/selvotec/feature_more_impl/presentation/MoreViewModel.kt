/*
 * Holds the "more" screen state and loads it from repositories through an Orbit container. On
 * creation, and on each refresh, loadContent fetches the menu sections and the current company and
 * reduces them into state. At the same time it refreshes tax permissions. Clicks are not handled
 * here and only become side effects, which the fragment turns into navigation.
 */
package ru.selvotec.feature_more_impl.presentation

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import base.BaseOrbitViewModel
import base.ToolbarState
import confirmation.ConfirmationModel
import deeplink.DeepLinkNavigator as DeeplinkNavigator
import dispatchers.CoroutineScopeProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import mapper.MoreItemsMapper
import more.MoreState
import moremenu.MenuItem
import moresections.MoreSectionItem
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import otp.OtpUseCase
import common.ResourceProvider
import ru.zalsavel.core.presentation.model.LoadingState
import tax.TaxPermissionRepository
import userdata.UserDataRepository

class MoreViewModel(
    private val profileRepository: OtpUseCase,
    private val userDataRepository: UserDataRepository,
    private val moreItemsMapper: MoreItemsMapper,
    private val taxPermissionRepository: TaxPermissionRepository,
    private val analyticsManager: Analytics,
    private val resourceProvider: ResourceProvider,
    private val coroutineScopeProvider: CoroutineScopeProvider,
    private val deeplinkNavigator: DeeplinkNavigator
) : BaseOrbitViewModel(), ContainerHost<MoreState, MoreEffect> {
    /**
     * The state starts with no items and a default toolbar. onCreate forces the first load when
     * the container is created.
     */
    override val container: Container<MoreState, MoreEffect> =
        container(
            initialState = MoreState(emptyList(), ToolbarState(), LoadingState.EMPTY),
            onCreate = { loadContent(isForceUpdate = true) }
        )

    private var sectionItems: List<MoreSectionItem> = emptyList()

    private var companyChangeJob: ConfirmationModel? = null

    /**
     * This returns the intent's Job so callers can wait on it or cancel it.
     */
    fun onChooseCompanyClicked(): Job = intent {
        postSideEffect(MoreEffect.GoToCompanyChooser)
    }

    fun onItemClicked(item: MenuItem): Job = intent {
        postSideEffect(MoreEffect.MenuItemClicked(item))
    }

    /**
     * Every refresh forces a reload, and the Job is dropped.
     */
    fun onRefresh() {
        intent { loadContent(isForceUpdate = true) }
    }

    // Loads the menu sections and the tax data in parallel and waits for both
    private suspend fun SimpleSyntax<MoreState, MoreEffect>.loadContent(isForceUpdate: Boolean): List<*> =
        listOf(
            viewModelScope.async {
                // Sections are fetched first, then the company, and both go into one reduce. This
                // way items and toolbar change together, and loadingState goes back to EMPTY.
                val sections = profileRepository.getMoreSections(isForceUpdate)
                sectionItems = sections
                val company = userDataRepository.currentCompanyInfo()
                reduce {
                    state.copy(
                        items = moreItemsMapper.map(sections),
                        toolbarState = ToolbarState(company),
                        loadingState = LoadingState.EMPTY
                    )
                }
            },
            viewModelScope.async {
                // The tax refresh result is not put into state. Both deferreds belong to
                // viewModelScope, not to the intent's coroutine, so cancelling the intent does not
                // stop them. awaitAll suspends until both finish and rethrows the first failure.
                taxPermissionRepository.refresh(isForceUpdate)
            }
        ).awaitAll()
}
