/*
 * Drives the home screen by loading several sources, folding their results into one HomeState flow
 * and sending one-shot outcomes to the screen through MutableEvent channels. Creation and
 * refresh() both go through loadContent, which runs banners, the system banner and the home block
 * list in parallel, then, by the items type the state now holds, loads applications or balances,
 * and finally applies ContentLoaded. State changes all go through updateState on the single
 * MutableStateFlow, while the applications and balances vars keep loaded lists for later lookups.
 * Each repository loader maps failures the same way, sending them to field, message, network or
 * cancel events.
 */
package ru.selvotec.features.main.tabs.home.presentation

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import applications.ApplicationsRepository
import applications.ApplicationsRequest
import applicationsui.ApplicationItem
import balances.BalanceRepository
import balances.BalancesRequest
import bannerblock.BannerBlock
import banners.BannerRepository
import banners.BannersRequest
import deeplink.DeepLinkNavigator as DeeplinkNavigator
import apiresult.ApiResult.CancelledFailure
import apiresult.ApiResult.ExceptionFailure
import apiresult.ApiResult.NetworkFailure
import apiresult.ApiResult.ValidationFailure
import homeblocks.ApplicationsBlock
import homeblocks.BalanceListBlock
import homeblocks.BalancesBlock
import homeblocks.SystemBlock
import homeitems.ChatBlock
import homeitems.ItemsRepository
import homeitems.ItemsRequest
import homescreen.HomeScreen
import homestate.ApplicationItems
import homestate.ApplicationsDone
import homestate.ApplicationsLoaded
import homestate.BalanceItem
import homestate.BalanceListItem
import homestate.BalancesDone
import homestate.BannersLoaded
import homestate.ClearItems
import homestate.ContentLoaded
import homestate.HomeItem
import homestate.HomeStartup
import homestate.HomeState
import homestate.LoadingApplications
import homestate.LoadingBalances
import homestate.Reloading
import homestate.ShowBanner
import homestate.ShowSystem
import homestate.SystemBannerLoaded
import homeui.ApplicationLinkItem
import identification.IdentificationRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger.withTag
import logging.Logger
import mvvm.BaseViewModel
import mvvm.BaseViewModel.MutableEvent
import mvvm.LiveEvent
import mvvm.postEvent
import mvvm.sendEvent
import mvvm.triggerEvent
import mvvm.updateState
import result.Result.Failure
import result.Result.Loading
import result.Result.Success
import pinkman.Pinkman
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.selvotec.feature_balances_api.domain.model.BalanceModel
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_withdrawal_api.domain.model.WithdrawalSourceModel
import systembanner.SystemBannerInteractor
import systembannerui.SystemBannerMapper

/**
 * The repositories, interactors and mapper are used only by the load methods below; pinkman is
 * passed straight to BaseViewModel.
 */
class HomeViewModel(
    val bannersRepository: BannerRepository,
    val itemsRepository: ItemsRepository,
    val balancesRepository: BalanceRepository,
    val identificationInteractor: IdentificationRepository,
    val analyticsManager: Analytics,
    val applicationsRepository: ApplicationsRepository,
    val systemBannerInteractor: SystemBannerInteractor,
    val systemBannerMapper: SystemBannerMapper,
    val deeplinkNavigator: DeeplinkNavigator,
    pinkman: Pinkman
) : BaseViewModel<HomeScreen>(pinkman) {

    val withdrawalSourceEvent = MutableEvent<WithdrawalSourceModel>()
    val balanceMessageEvent = MutableEvent<BalanceModel.MessageModel>()

    init {
        LiveEvent<Unit>()
    }

    val messageEvent = MutableEvent<String>()
    val refreshEvent = MutableEvent<Unit>()
    val navigateEvent = MutableEvent<Unit>()
    val showBannerEvent = MutableEvent<Unit>()
    val balanceIdentificationEvent = MutableEvent<Pair<BalanceModel, IdentificationState>>()
    val errorEvent = MutableEvent<Unit>()
    val selectApplicationEvent = MutableEvent<ApplicationModel>()

    /**
     * Single source of truth for the screen. loadContent reads itemsType from it to pick the
     * follow-up load, and loadApplications reads pageCursor from it to decide between sending a
     * page request and appending or replacing the list.
     */
    val state = MutableStateFlow(HomeState(0))
    val stateStore = state.asStateFlow()

    /**
     * Grows page by page in loadApplications and is searched by onApplicationClick, so a click can
     * only resolve ids already loaded here.
     */
    var applications: List<ApplicationModel> = emptyList()
    /**
     * Written by two paths, the visible banner block in loadHomeItems and a successful
     * loadBalances; whichever finishes last wins.
     */
    var balances: List<BalanceModel> = emptyList()

    /**
     * Both coroutines start at construction, so loading begins as soon as the view model exists;
     * passing false means balances are not fetched on this first load even in the balance list
     * layout.
     */
    init {
        viewModelScope.launch(block = HomeStartup(this))
        viewModelScope.launch { loadContent(false) }
    }

    private suspend fun loadHomeItems() {
        val result = itemsRepository.execute(ItemsRequest(itemsRepository))
        Logger.log(Logger.withTag("ViewModelExecute", "unwrap: result ", result))
        when (result) {
            is Success -> {
                // Only the first block of each type is used; further blocks of the same type are
                // ignored, and a missing type gives null, which each check below treats as hidden.
                val bannerItem = result.data.filterIsInstance<BannerBlock>().firstOrNull()
                val systemItem = result.data.filterIsInstance<SystemBlock>().firstOrNull()
                val chatItem = result.data.filterIsInstance<ChatBlock>().firstOrNull()
                val balancesItem = result.data.filterIsInstance<BalancesBlock>().firstOrNull()
                val applicationsItem = result.data.filterIsInstance<ApplicationsBlock>().firstOrNull()
                val balanceListItem = result.data.filterIsInstance<BalanceListBlock>().firstOrNull()

                // Clearing comes before any block is applied, so the list reflects only the blocks
                // of this response rather than adding to those of an earlier load.
                updateState(state, ClearItems)

                // A visible system block wins over the banner: with both visible only ShowSystem
                // is applied and balances keeps its previous value.
                if (systemItem != null && systemItem.isVisible) {
                    updateState(state, ShowSystem(systemItem))
                } else {
                    if (bannerItem != null && bannerItem.isVisible) {
                        // The banner block carries its own balances, which replace whatever
                        // loadBalances stored before.
                        balances = bannerItem.balances
                        updateState(state, ShowBanner)
                    }
                }
                if (chatItem != null && chatItem.isVisible) {
                    updateState(state, HomeItem(chatItem))
                }
                if (balancesItem != null && balancesItem.isVisible) {
                    updateState(
                        state,
                        BalanceItem(
                            balancesItem
                        )
                    )
                }
                if (applicationsItem != null && applicationsItem.isVisible) {
                    // only links the navigator can open are shown
                    val applicationItems = applicationsItem.links
                        .filter { balance ->
                            deeplinkNavigator.canNavigate(balance.deeplink)
                        }
                        .map { item ->
                            ApplicationLinkItem(
                                item.title,
                                item.color,
                                item.icon,
                                item.deeplink
                            )
                        }
                    // If every link fails canNavigate, nothing is applied, so the applications
                    // block is dropped entirely; with three links of which one can be opened, one
                    // item is shown.
                    if (applicationItems.isNotEmpty()) {
                        updateState(state, ApplicationItems(applicationItems))
                    }
                }
                if (balanceListItem != null && balanceListItem.isVisible) {
                    updateState(
                        state,
                        BalanceListItem(
                            balanceListItem
                        )
                    )
                }
            }

            is Loading -> Unit
            is Failure -> {
                // Failure mapping shared by every loader in this class; Loading above is ignored
                // because only a final result is acted on.
                when (val error = result.error) {
                    is ValidationFailure -> {
                        val errors = error.apiError.validationErrors
                        val responseMessage = error.apiError.message
                        // Any non-null validationErrors, even an empty list, takes the field path;
                        // the message falls back from the first message of the first error to the
                        // response message, then to an empty string, so an empty list with message
                        // "Bad" posts "Bad".
                        val validationError = errors != null
                        if (validationError) {
                            val message = errors?.firstOrNull()?.messages?.firstOrNull()
                                ?: responseMessage
                                ?: ""
                            postEvent(fieldErrorEvent, Pair(errors, message))
                        } else {
                            val title = error.apiError.title
                            val message = responseMessage
                            // With neither title nor message there is nothing to show, so the
                            // generic network error is raised instead of an empty dialog.
                            if (title.isNullOrEmpty() && message.isNullOrEmpty()) {
                                triggerEvent(networkErrorEvent)
                            } else {
                                postEvent(
                                    errorMessageEvent, ErrorEvent(
                                        title = title ?: "",
                                        description = message ?: ""
                                    )
                                )
                            }
                        }
                    }

                    is NetworkFailure -> {
                        // Network failures raise cancelEvent rather than an error dialog.
                        triggerEvent(cancelEvent)
                    }

                    is ExceptionFailure -> {
                        // ErrorHandler picks one of the four callbacks for the throwable: the
                        // first raises cancelEvent and the other three raise networkErrorEvent.
                        ErrorHandler.handle(
                            error.throwable,
                            actionText = null,
                            { triggerEvent(cancelEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) }
                        )
                    }

                    is CancelledFailure -> {}
                }
            }
        }
    }

    private suspend fun loadBanners() {
        val result = bannersRepository.execute(BannersRequest(bannersRepository))
        Logger.log(Logger.withTag("ViewModelExecute", "unwrap: result ", result))

        when (result) {
            is Success -> {
                val items = result.data
                // The whole banner list is applied as one update; on failure the state keeps its
                // previous banners.
                updateState(state, BannersLoaded(items))
            }

            is Loading -> {}
            is Failure -> {
                when (val error = result.error) {
                    is ValidationFailure -> {
                        val errors = error.apiError.validationErrors
                        val responseMessage = error.apiError.message
                        val validationError = errors != null
                        if (validationError) {
                            val message = errors?.firstOrNull()?.messages?.firstOrNull()
                                ?: responseMessage
                                ?: ""
                            postEvent(fieldErrorEvent, Pair(errors, message))
                        } else {
                            val title = error.apiError.title
                            val message = responseMessage
                            if (title.isNullOrEmpty() && message.isNullOrEmpty()) {
                                triggerEvent(networkErrorEvent)
                            } else {
                                postEvent(
                                    errorMessageEvent, ErrorEvent(
                                        title = title ?: "",
                                        description = message ?: ""
                                    )
                                )
                            }
                        }
                    }

                    is NetworkFailure -> {
                        triggerEvent(cancelEvent)
                    }

                    is ExceptionFailure -> {
                        ErrorHandler.handle(
                            error.throwable,
                            actionText = null,
                            { triggerEvent(cancelEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) }
                        )
                    }

                    is CancelledFailure -> {}
                }
            }
        }
    }

    /**
     * Has no failure mapping of its own: anything getBanner throws propagates to the caller, which
     * is loadContent's awaitAll.
     */
    private suspend fun loadSystemBanner() {
        val systemBanner = systemBannerInteractor.getBanner()
        val item = systemBanner?.let {
            systemBannerMapper.map(it)
        }
        // Applied even when getBanner returns null, so the state is told there is no system banner
        // instead of keeping an older one.
        updateState(state, SystemBannerLoaded(item))
    }

    suspend fun loadApplications() {
        // LoadingApplications and ApplicationsDone bracket the request, and ApplicationsDone is
        // applied whatever the outcome, including failures.
        updateState(state, LoadingApplications)
        // The current pageCursor is sent as the request's second argument; null sends no cursor.
        val limit = stateStore.value.pageCursor
        val result = applicationsRepository.execute(
            ApplicationsRequest(applicationsRepository, limit, null)
        )
        Logger.log(Logger.withTag("ViewModelExecute", "unwrap: result ", result))

        when (result) {
            is Success -> {
                val response = result.data
                // A null pageCursor means a first page, so the list is replaced; otherwise the new
                // page is appended. For example, 10 then 5 applications give 15.
                applications = if (stateStore.value.pageCursor == null) {
                    response.applications
                } else {
                    applications + response.applications
                }
                // The full response is applied to the state as well, which is where the next
                // pageCursor can come from.
                updateState(state, ApplicationsLoaded(result.data))
            }

            is Loading -> {}
            is Failure -> {
                when (val error = result.error) {
                    is ValidationFailure -> {
                        val errors = error.apiError.validationErrors
                        val responseMessage = error.apiError.message
                        val validationError = errors != null
                        if (validationError) {
                            val message = errors?.firstOrNull()?.messages?.firstOrNull()
                                ?: responseMessage
                                ?: ""
                            postEvent(fieldErrorEvent, Pair(errors, message))
                        } else {
                            val title = error.apiError.title
                            val message = responseMessage
                            if (title.isNullOrEmpty() && message.isNullOrEmpty()) {
                                triggerEvent(networkErrorEvent)
                            } else {
                                postEvent(
                                    errorMessageEvent, ErrorEvent(
                                        title = title ?: "",
                                        description = message ?: ""
                                    )
                                )
                            }
                        }
                    }

                    is NetworkFailure -> {
                        triggerEvent(cancelEvent)
                    }

                    is ExceptionFailure -> {
                        ErrorHandler.handle(
                            error.throwable,
                            actionText = null,
                            { triggerEvent(cancelEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) }
                        )
                    }

                    is CancelledFailure -> {}
                }
            }
        }
        updateState(state, ApplicationsDone)
    }

    suspend fun loadBalances() {
        // LoadingBalances and BalancesDone bracket the request the same way; on failure balances
        // keeps its previous list.
        updateState(state, LoadingBalances)
        val result = balancesRepository.execute(BalancesRequest(balancesRepository))
        Logger.log(Logger.withTag("ViewModelExecute", "unwrap: result ", result))

        when (result) {
            is Success -> {
                val response = result.data
                balances = response
            }

            is Loading -> {}
            is Failure -> {
                when (val error = result.error) {
                    is ValidationFailure -> {
                        val errors = error.apiError.validationErrors
                        val responseMessage = error.apiError.message
                        val validationError = errors != null
                        if (validationError) {
                            val message = errors?.firstOrNull()?.messages?.firstOrNull()
                                ?: responseMessage
                                ?: ""
                            postEvent(fieldErrorEvent, Pair(errors, message))
                        } else {
                            val title = error.apiError.title
                            val message = responseMessage
                            if (title.isNullOrEmpty() && message.isNullOrEmpty()) {
                                triggerEvent(networkErrorEvent)
                            } else {
                                postEvent(
                                    errorMessageEvent, ErrorEvent(
                                        title = title ?: "",
                                        description = message ?: ""
                                    )
                                )
                            }
                        }
                    }

                    is NetworkFailure -> {
                        triggerEvent(cancelEvent)
                    }

                    is ExceptionFailure -> {
                        ErrorHandler.handle(
                            error.throwable,
                            actionText = null,
                            { triggerEvent(cancelEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) },
                            { triggerEvent(networkErrorEvent) }
                        )
                    }

                    is CancelledFailure -> {}
                }
            }
        }
        updateState(state, BalancesDone)
    }

    suspend fun loadContent(
        refresh: Boolean = false
    ) {
        // The three loads run concurrently in viewModelScope and awaitAll waits for all of them;
        // if one throws, awaitAll rethrows and the follow-up load and ContentLoaded are skipped.
        listOf(
            viewModelScope.async { loadBanners() },
            viewModelScope.async { loadSystemBanner() },
            viewModelScope.async { loadHomeItems() }
        ).awaitAll()
        // itemsType is read only after the three loads, because the home blocks they apply can
        // change it.
        when (stateStore.value.itemsType) {
            ItemsType.BALANCE -> loadApplications()
            ItemsType.BALANCE_LIST -> {
                // In the balance list layout, balances are fetched only on an explicit refresh; on
                // the first load they come from the banner block instead.
                if (refresh) {
                    loadBalances()
                }
            }
            else -> {}
        }
        // Applied after the follow-up load as well, even when one of the loads reported a failure
        // through events.
        updateState(state, ContentLoaded(this))
    }

    fun onApplicationClick(applicationItem: ApplicationItem) {
        // first throws NoSuchElementException when no loaded application has that id, for example
        // a click on an item from a page that was never stored here.
        val application = applications.first { it.id == applicationItem.id }
        sendEvent(selectApplicationEvent, application)
    }

    /** What the screen is asked to do. */
    val actionEvent = MutableEvent<HomeAction>()

    /**
     * Same MutableStateFlow as state, not a copy, so updates through either are seen by
     * stateStore.
     */
    val mutableState get() = state

    /** A pull: the content is loaded again (balances too), then the list shows from its top. */
    fun refresh() {
        // Reloading is applied synchronously, before the coroutine starts, so the screen sees it
        // at once.
        updateState(state, Reloading)
        viewModelScope.launch {
            loadContent(true)
            // Fired only after loadContent returns normally; if it throws, the screen gets no
            // refreshEvent.
            triggerEvent(refreshEvent)
        }
    }

    /**
     * Emits ChooseCompany through actionEvent and returns whatever sendEvent returns.
     */
    fun goToChooseCompany() = sendEvent(actionEvent, HomeAction.ChooseCompany)
}
