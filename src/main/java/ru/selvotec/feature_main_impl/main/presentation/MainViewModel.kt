/*
 * Drives the main screen. On creation it starts parallel coroutines that refresh profile and
 * settings, load the unread counter, the card data, the pending count, and the currency with the
 * menus. It also re-requests the unread counter each time the messaging listener fires. Results go
 * into observable holders (the loading flag, the menu pair and three badge states), while one-shot
 * events carry navigation, toasts, closing, finishing and errors. The main badge is fed by two
 * loaders: each stores its own count in a field and then shows the sum. Failures are mapped to the
 * same events by every loader, except that loadPendingCount keeps validation failures silent.
 */
package ru.selvotec.feature_main_impl.main.presentation

import analytics.Analytics
import androidx.core.net.toUri
import androidx.core.text.parseAsHtml
import androidx.lifecycle.viewModelScope
import apiresult.ApiResult
import banner.BannerRepository
import core.BaseViewModel
import core.BaseViewModel.BadgeState
import core.BaseViewModel.MutableEvent
import core.BaseViewModel.MutableState
import core.call
import core.postValue
import core.send
import core.setValue
import card.CardRepository
import cardimpl.CardDataSource
import counter.CounterRepository
import counterimpl.CounterDataSource
import currency.CurrencyRepository
import flags.DeviceFlags
import identification.IdentificationRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import logging.Logger2
import menu.MenuItemModel as MenuItem
import messaging.MessagingWrapper
import notification.NotificationRepository
import notificationimpl.NotificationDataSource
import pinkman.Pinkman
import profile.ProfileRepository
import result.Result
import ru.selvotec.core.data.prefs.CurrencyPref
import ru.selvotec.core.domain.entity.MenuType
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core.data.api.error.ApiErrorResp as ApiErrorModel
import settings.SettingsRepository
import settingsimpl.SettingsDataSource
import state.MainState

class MainViewModel(
    bannerRepository: BannerRepository,
    settingsDataSource: SettingsDataSource,
    counterDataSource: CounterDataSource,
    cardDataSource: CardDataSource,
    identificationRepository: IdentificationRepository,
    notificationDataSource: NotificationDataSource,
    private val analyticsManager: Analytics,
    pinkman: Pinkman,
    messagingWrapper: MessagingWrapper,
) : BaseViewModel<MainState>(pinkman) {

    /**
     * Each dependency is stored under the interface type this class calls through. After init, the
     * methods reach them only through these six fields, not through the constructor parameters.
     */
    private val profileRepository: ProfileRepository = bannerRepository
    private val settingsRepository: SettingsRepository = settingsDataSource
    private val counterRepository: CounterRepository = counterDataSource
    private val cardRepository: CardRepository = cardDataSource
    private val currencyRepository: CurrencyRepository = identificationRepository
    private val notificationRepository: NotificationRepository = notificationDataSource

    /**
     * Starts as true, so the screen is in its loading state before refreshAll has run even once.
     */
    val isLoading = MutableState<Boolean>(true)
    /**
     * Holds the visible menu items paired with the suspicious-device flag. It stays null until a
     * non-empty filtered list arrives, and reload sets it back to null.
     */
    val menuItemsState = MutableState<Pair<List<MenuItem>, Boolean>?>(null)

    /**
     * Shows the sum of baseCount and pendingCount. loadCurrencyAndMenus also hides it when no
     * document management item is in the menu.
     */
    val badgeState = BadgeState<Int>()
    val alertState = BadgeState<Int>()
    val pendingBadgeState = BadgeState<Int>()
    val selectedCountState = MutableState<Int?>(null)

    /**
     * These are the last counts from the unread counter and from the card. Keeping both lets each
     * loader show the combined total without waiting for the other. A count that has not arrived
     * yet counts as 0.
     */
    private var baseCount: Int = 0
    private var pendingCount: Int = 0

    val navigationEvent = MutableEvent<Int>()
    val toastMessage = MutableEvent<String>()
    val closeEvent = MutableEvent<Unit>()
    val menuUpdateEvent = MutableEvent<Pair<List<MenuItem>, Boolean>>()
    val finishEvent = MutableEvent<Unit>()

    init {
        viewModelScope.launch { profileRepository.refreshProfile() }
        viewModelScope.launch { settingsRepository.refreshSettings() }
        messagingWrapper.setEnabled(true)
        // Each callback from the messaging wrapper forces a fresh unread-counter request, so the
        // badge follows incoming messages instead of a cached value.
        messagingWrapper.setListener { viewModelScope.launch { loadUnreadCounter(forceRefresh = true) } }
        // The counters, the card badge and the pending count each run in their own coroutine, so
        // one slow request does not hold up the others. loadPendingCount also runs again inside
        // refreshAll.
        viewModelScope.launch { refreshAll(forceRefresh = false) }
        viewModelScope.launch { loadUnreadCounter(forceRefresh = false) }
        viewModelScope.launch { loadCardBadge(forceRefresh = false) }
        viewModelScope.launch { loadPendingCount() }
    }

    /** Another company was picked: its settings, currency and menu are asked for again (the tabs wait for them). */
    fun reload() {
        // Clearing the pair first lets observers drop the old company's menu until the new one is
        // posted. It stays null if the new filtered list comes back empty.
        menuItemsState.setValue(null)
        viewModelScope.launch { settingsRepository.refreshSettings() }
        viewModelScope.launch { refreshAll(forceRefresh = true) }
    }

    private suspend fun loadUnreadCounter(forceRefresh: Boolean) {
        val result = counterRepository.fetchUnreadCounter(forceRefresh)
        Logger2.tag("ViewModelExecute").log("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                // A missing count is treated as 0. For example, with a null count and pendingCount
                // 2, the badge shows 2.
                baseCount = result.data.count ?: 0
                // The badge shows the sum of both counters
                updateBadge(badgeState, baseCount + pendingCount)
            }
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val errorModel = error.model
                    val fieldErrors = errorModel.fields
                    if (fieldErrors != null) {
                        // Picks the first message of the first field error. It falls back to the
                        // error's detail and then to an empty string when the list or the messages
                        // are empty.
                        val firstMessage = fieldErrors.firstOrNull()?.messages?.firstOrNull()
                            ?: errorModel.detail ?: ""
                        validationErrorEvent.send(fieldErrors to firstMessage)
                    } else {
                        val title = errorModel.title
                        val message = errorModel.detail
                        // A titled error is sent when either the title or the detail has text,
                        // with the missing part replaced by an empty string. When both are empty,
                        // only the unknown-error event fires.
                        if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            errorEvent.send(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            unknownErrorEvent.call()
                        }
                    }
                }
                is ApiResult.NetworkFailure -> networkErrorEvent.call()
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    error.throwable,
                    { false },
                    { navigationEvent.send(it) },
                    { toastMessage.send(it) },
                    { closeEvent.call() },
                    { finishEvent.call() },
                )
                else -> Unit
            }
            else -> Unit
        }
    }

    private suspend fun loadCardBadge(forceRefresh: Boolean) {
        val result = cardRepository.fetchCard(forceRefresh)
        Logger2.tag("ViewModelExecute").log("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                // Stores the card's pending count and then shows the sum. For example, baseCount 3
                // with pendingCount 2 gives Shown(5), while 0 and 0 gives Hidden.
                pendingCount = result.data.pendingCount
                updateBadge(badgeState, baseCount + pendingCount)
            }
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val errorModel = error.model
                    val fieldErrors = errorModel.fields
                    if (fieldErrors != null) {
                        val firstMessage = fieldErrors.firstOrNull()?.messages?.firstOrNull()
                            ?: errorModel.detail ?: ""
                        validationErrorEvent.send(fieldErrors to firstMessage)
                    } else {
                        val title = errorModel.title
                        val message = errorModel.detail
                        if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            errorEvent.send(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            unknownErrorEvent.call()
                        }
                    }
                }
                is ApiResult.NetworkFailure -> networkErrorEvent.call()
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    error.throwable,
                    { false },
                    { navigationEvent.send(it) },
                    { toastMessage.send(it) },
                    { closeEvent.call() },
                    { finishEvent.call() },
                )
                else -> Unit
            }
            else -> Unit
        }
    }

    private suspend fun loadCurrencyAndMenus(forceRefresh: Boolean) {
        // Currency and menus are always requested without forcing a refresh
        val result = currencyRepository.fetchCurrency(false)
        Logger2.tag("ViewModelExecute").log("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                val menuCurrencyData = result.data
                val currency = menuCurrencyData.currencyResponse.currency
                // Saves the currency code and symbol for the rest of the app to read. parseAsHtml
                // turns any HTML markup or entities in the symbol into plain text.
                CurrencyPref.code = currency.code
                CurrencyPref.symbol = currency.symbol.parseAsHtml().toString()

                // Keeps only the visible items, drops the ACTS and PAYSLIPS types and orders the
                // rest by ascending position. For example, visible items at positions 3, 1 and 2
                // come out as 1, 2, 3.
                val filteredAndSortedMenus = menuCurrencyData.menuItems
                    .filter { it.isVisible }
                    .filterNot { it.type == MenuType.ACTS || it.type == MenuType.PAYSLIPS }
                    .sortedBy { it.position }

                if (filteredAndSortedMenus.isNotEmpty()) {
                    val launchUri = DeviceFlags.launchUri.value
                    // The flag is true when the launch URI is empty or when its authority equals
                    // the literal "suspicious_device". Only a non-empty URI with some other
                    // authority gives false.
                    val isSuspiciousDevice = launchUri.isEmpty() ||
                        launchUri.toUri().authority == "suspicious_device"
                    // postValue is used here while reload uses setValue; both write to the same
                    // holder.
                    menuItemsState.postValue(filteredAndSortedMenus to isSuspiciousDevice)
                }
                if (filteredAndSortedMenus.any { it.type == MenuType.DOCUMENT_MANAGEMENT_SYSTEM }) {
                    // menuUpdateEvent fires only when a document management item exists but is not
                    // first after sorting. The event carries the unfiltered item list together
                    // with this call's forceRefresh flag.
                    if (filteredAndSortedMenus.firstOrNull()?.type != MenuType.DOCUMENT_MANAGEMENT_SYSTEM) {
                        viewModelScope.launch {
                            menuUpdateEvent.send(menuCurrencyData.menuItems to forceRefresh)
                        }
                    }
                } else {
                    // Without a document management item the main badge is hidden. A later counter
                    // or card result can show it again, because updateBadge overwrites the value.
                    badgeState.holder.flow.value = BadgeState.Badge.Hidden
                }
            }
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val errorModel = error.model
                    val fieldErrors = errorModel.fields
                    if (fieldErrors != null) {
                        val firstMessage = fieldErrors.firstOrNull()?.messages?.firstOrNull()
                            ?: errorModel.detail ?: ""
                        validationErrorEvent.send(fieldErrors to firstMessage)
                    } else {
                        val title = errorModel.title
                        val message = errorModel.detail
                        if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            errorEvent.send(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            unknownErrorEvent.call()
                        }
                    }
                }
                is ApiResult.NetworkFailure -> networkErrorEvent.call()
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    error.throwable,
                    { false },
                    { navigationEvent.send(it) },
                    { toastMessage.send(it) },
                    { closeEvent.call() },
                    { finishEvent.call() },
                )
                else -> Unit
            }
            else -> Unit
        }
    }

    private suspend fun refreshAll(
        forceRefresh: Boolean
    ) {
        // The loading flag stays true until both async jobs below have completed, whichever
        // finishes last.
        isLoading.setValue(true)
            listOf(
               viewModelScope.async { loadPendingCount() },
               viewModelScope.async { loadCurrencyAndMenus(forceRefresh) }
            ).awaitAll()
        isLoading.setValue(false)
    }

    private suspend fun loadPendingCount() {
        // API errors of this request are not shown to the user
        val requestData: (ApiErrorModel) -> Boolean = { true }
        val result = notificationRepository.fetchPendingCount()
        Logger2.tag("ViewModelExecute").log("unwrap: result $result")
        when (result) {
            is Result.Success -> updateBadge(pendingBadgeState, result.data)
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val errorModel = error.model
                    if (!requestData(errorModel)) {
                        val fieldErrors = errorModel.fields
                        if (fieldErrors != null) {
                            val firstMessage = fieldErrors.firstOrNull()?.messages?.firstOrNull()
                                ?: errorModel.detail ?: ""
                            validationErrorEvent.send(fieldErrors to firstMessage)
                        } else {
                            val title = errorModel.title
                            val message = errorModel.detail
                            if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                                errorEvent.send(ErrorEvent(title ?: "", message ?: ""))
                            } else {
                                unknownErrorEvent.call()
                            }
                        }
                    }
                }
                is ApiResult.NetworkFailure -> networkErrorEvent.call()
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    error.throwable,
                    requestData,
                    { navigationEvent.send(it) },
                    { toastMessage.send(it) },
                    { closeEvent.call() },
                    { finishEvent.call() },
                )
                else -> Unit
            }
            else -> Unit
        }
    }

    private fun updateBadge(badgeState: BadgeState<Int>, count: Int?) {
        // A null, zero or negative count hides the badge, so only counts of 1 or more are shown.
        // For example, -1 gives Hidden and 4 gives Shown(4).
        if (count != null && count > 0) {
            badgeState.holder.flow.value = BadgeState.Badge.Shown(count)
        } else {
            badgeState.holder.flow.value = BadgeState.Badge.Hidden
        }
    }
}
