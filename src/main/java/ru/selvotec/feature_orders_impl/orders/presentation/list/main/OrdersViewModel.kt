/*
 * Drives the orders list screen with Orbit MVI: on creation and on each refresh it resets paging,
 * fetches the orders summary and the first order pages in parallel, then maps both into
 * OrdersState content. Orders are requested 50 at a time through a fixed category sequence, moving
 * to the next category once one has no pages left, and accumulate per category in
 * ordersByCategory. A mutex keeps a full reload and a load-more from changing the paging fields at
 * the same time; loadMore gives up instead of waiting. Click handlers post navigation side
 * effects, and server or network failures become view events through sendEvent.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.list.main

import androidx.lifecycle.viewModelScope

import base.BaseOrbitViewModel
import base.BaseState

import counter.OrdersCounter

import viewevent.ViewEvent

import formatting.Formatter

import identification.IdentificationRepository

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import network.ApiError

import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container

import repository.OrdersRepository

import network.Result

import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.toUiText
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import ru.zalsavel.feature_orders_api.domain.model.OrdersCategory

import state.OrdersState
import state.OrdersStateMapper

import menudelegates.OrdersMenuRow
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import stringdelegates.StringItem

import summary.OrdersSummary

import timber.log.Timber

/**
 * Paging state lives in plain fields rather than in OrdersState; only updateState copies the
 * loaded data into the screen state.
 */
class OrdersViewModel(
    private val repository: OrdersRepository,
    private val settings: IdentificationRepository,
    private val stateMapper: OrdersStateMapper,
    private val formatter: Formatter
) : BaseOrbitViewModel(), ContainerHost<OrdersState, OrdersSideEffect> {

    var ordersSummary: OrdersSummary? = null
    /**
     * Orders loaded so far, keyed by category in first-load order, which follows the categories
     * list; null after a reload until a page succeeds.
     */
    var ordersByCategory: LinkedHashMap<OrdersCategory, List<OrderModel>>? = null

    var selectedOrder: OrderModel? = null

    /**
     * currentPage is the last page loaded for the current category (0 means none yet) and
     * totalPages is what the server reported for it. Example: with totalPages 3, currentPage is 3
     * after the third page and the category is done.
     */
    private var categoryIndex = 0
    private var currentPage = 0
    private var totalPages = 0
    /**
     * True only while loadOrdersPage runs; loadOrders and loadMore check it to skip overlapping
     * page loads.
     */
    private var loading = false
    /**
     * Guards the paging fields and the map between reload and loadMore.
     */
    private val ordersMutex = Mutex()

    var started = false
    /**
     * Set by reloadOrder while the screen is hidden; onResume consumes it and reloads once.
     */
    var needsRefresh = false

    /**
     * The initial content is mapped from no summary and no orders, so the screen has a state
     * before the first load finishes; the creation block then starts that load.
     */
    override val container: Container<OrdersState, OrdersSideEffect> = container(
        OrdersState(BaseState(), stateMapper.map(null, null), false, false)
    ) {
        reload()
    }

    /**
     * Fixed order in which categories are paged; categoryIndex indexes into it.
     */
    private val categories = listOf(
        OrdersCategory.NEED_ACTION,
        OrdersCategory.PERSONAL,
        OrdersCategory.SUITABLE,
        OrdersCategory.OTHER
    )

    // Сбрасывает пагинацию и загружает всё заново
    suspend fun SimpleSyntax<OrdersState, OrdersSideEffect>.reload() {
        // withLock waits for a running loadMore to finish, so a reload is never dropped the way a
        // loadMore can be.
        ordersMutex.withLock {
            currentPage = 0
            totalPages = 0
            categoryIndex = 0
            // Clearing the map drops every category, so if the first page request fails the mapper
            // receives no orders.
            ordersByCategory = null

            loadInitialData()
            updateState()
        }
    }

    // Сводка и заказы загружаются параллельно
    private suspend fun loadInitialData() {
        // Both loads run in viewModelScope rather than the intent's coroutine, and awaitAll
        // suspends until both finish so updateState sees their results.
        listOf(
            viewModelScope.async { loadSummary() },
            viewModelScope.async { loadOrders() }
        ).awaitAll()
    }

    private suspend fun loadSummary() {
        val res = repository.getOrdersSummary()
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $res")

        when (res) {
            is Result.Success -> {
                val r = res.data

                ordersSummary = r

                // Publishes the summary count to the shared OrdersCounter, outside this view
                // model's state.
                OrdersCounter.count.value = r.count
            }
            is Result.Loading -> Unit
            is Result.Failure -> when (val error = res.error) {
                is ApiError.Server -> {
                    val model = error.model
                    val detail = model.detail
                    val fields = model.fields
                    if (fields != null) {
                        // The message falls back from the first field's first message to detail,
                        // then to an empty string.
                        val message = fields.firstOrNull()?.messages?.firstOrNull() ?: detail ?: ""
                        sendEvent(ViewEvent.ShowValidationErrors(fields, toUiText(message)))
                    } else {
                        val title = model.title
                        // A null title or detail becomes an empty string; when both are empty only
                        // loading is hidden.
                        val event = if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                            ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", detail ?: ""))
                        } else {
                            ViewEvent.HideLoading
                        }
                        sendEvent(event)
                    }
                }
                is ApiError.Network -> sendEvent(ViewEvent.ShowError)
                is ApiError.Unexpected -> ErrorHandler.handle(
                    error.exception,
                    actionText = null,
                    { sendEvent(ViewEvent.ShowError) },
                    { sendEvent(ViewEvent.HideLoading) },
                    { sendEvent(ViewEvent.HideLoading) },
                    { sendEvent(ViewEvent.ShowError) }
                )
                is ApiError.Cancelled -> Unit
            }
        }
    }

    /**
     * Загрузка новых заказов.
     * При загрузке поочерёдно загружаются заказы из каждой категории
     */
    suspend fun loadOrders() {
        // && binds tighter than ||: stop when the current category is exhausted (a page was loaded
        // and none remain) or a page load is in progress. currentPage 0 means the category has not
        // started, so totalPages 0 does not stop it.
        if (currentPage >= totalPages && currentPage != 0 || loading) {
            return
        }
        val category = categories[categoryIndex]
        loadOrdersPage(category)
        // If that page was the category's last, the next category's first page is loaded in the
        // same call. On the last category the index is not advanced, so the recursive call returns
        // at once. A failed first page leaves currentPage 0 and ends the call.
        if (currentPage >= totalPages && currentPage != 0 || loading) {
            // если просмотрели все страницы в текущей категории,
            // переходим к следующей
            if (categoryIndex < categories.lastIndex) {
                currentPage = 0
                totalPages = 0
                categoryIndex += 1
            }
            loadOrders()
        }
    }

    private suspend fun loadOrdersPage(category: OrdersCategory) {
        loading = true
        // Pages are 1-based: the first request for a category asks for page 1, with 50 orders per
        // page.
        val newPage = currentPage + 1

        val result = repository.getOrders(category, newPage, 50)
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")

        when (result) {
            is Result.Success -> {
                val resultData = result.data
                totalPages = resultData.totalPages

                if (ordersByCategory == null) {
                    ordersByCategory = LinkedHashMap()
                }
                ordersByCategory?.let { map ->
                    val currentOrders = map[category]
                    val newOrders = resultData.items
                    // New items are appended after those already loaded for the category, keeping
                    // page order.
                    val finalOrders = if (currentOrders != null) {
                        currentOrders + newOrders
                    } else newOrders
                    map[category] = finalOrders
                }

                // currentPage advances only on success, so a failed page is requested again on the
                // next call.
                currentPage = newPage
            }
            is Result.Loading -> Unit
            is Result.Failure -> when (val error = result.error) {
                is ApiError.Server -> {
                    val model = error.model
                    val detail = model.detail
                    val fields = model.fields
                    if (fields != null) {
                        val message = fields.firstOrNull()?.messages?.firstOrNull() ?: detail ?: ""
                        sendEvent(ViewEvent.ShowValidationErrors(fields, toUiText(message)))
                    } else {
                        val title = model.title
                        val event = if (!title.isNullOrEmpty() || !detail.isNullOrEmpty()) {
                            ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", detail ?: ""))
                        } else {
                            ViewEvent.HideLoading
                        }
                        sendEvent(event)
                    }
                }
                is ApiError.Network -> sendEvent(ViewEvent.ShowError)
                is ApiError.Unexpected -> ErrorHandler.handle(
                    error.exception,
                    actionText = null,
                    { sendEvent(ViewEvent.ShowError) },
                    { sendEvent(ViewEvent.HideLoading) },
                    { sendEvent(ViewEvent.HideLoading) },
                    { sendEvent(ViewEvent.ShowError) }
                )
                is ApiError.Cancelled -> Unit
            }
        }

        loading = false
    }

    private suspend fun SimpleSyntax<OrdersState, OrdersSideEffect>.updateState() {
        reduce {
            // Only content is replaced; the refresh flag is set by its own reduce calls.
            state.copy(content = stateMapper.map(ordersSummary, ordersByCategory))
        }
    }

    /** Whether the screen is shown; orders that need it are loaded again when it is back. */
    var isScreenVisible = false

    /** The order whose details are open. */
    var openedOrder: OrderModel? = null

    fun onResume() {
        isScreenVisible = true
        if (needsRefresh) {
            // The flag is cleared before reloading, so one resume triggers one reload.
            needsRefresh = false
            reload()
        }
    }

    /** A pull: everything is loaded again. */
    fun reload() = intent {
        // The refresh flag stays on for the whole reload, including any wait for the mutex.
        reduce { state.copy(isRefreshing = true) }
        // The explicit receiver selects the SimpleSyntax extension that does the work, not this
        // public method.
        this.reload()
        reduce { state.copy(isRefreshing = false) }
    }

    /** An order changed elsewhere: the orders are loaded again, at once when shown, else on return. */
    fun reloadOrder() {
        if (isScreenVisible) reload() else needsRefresh = true
    }

    /** The next page, near the end of the list. */
    fun loadMore() = intent {
        if (loading) return@intent
        // tryLock drops the request instead of queueing it when a reload or another loadMore holds
        // the mutex.
        if (!ordersMutex.tryLock()) return@intent
        try {
            loadOrders()
            updateState()
        } finally {
            // Unlocked in finally so a failing load cannot leave later reloads waiting on the
            // mutex.
            ordersMutex.unlock()
        }
    }

    internal fun handleMenuItemClick(row: OrdersMenuRow) = intent { postSideEffect(OrdersSideEffect.OpenMenu(row.menu)) }

    /** An order's row opens it; a heading does nothing. */
    fun handleStringClick(item: StringItem) = intent {
        // Searches every loaded category in map order, so with a duplicate id the earlier
        // category's order wins. No match, as for a heading or a list cleared by a reload, ends
        // the intent without a side effect.
        val order = ordersByCategory?.values?.flatten()?.firstOrNull { it.id == item.orderId } ?: return@intent
        selectedOrder = order
        openedOrder = order
        postSideEffect(OrdersSideEffect.OpenOrder(order))
    }

    fun onNotificationsClicked() = intent { postSideEffect(OrdersSideEffect.OpenNotifications) }

    fun onChooseCompanyClicked() = intent { postSideEffect(OrdersSideEffect.OpenCompanyChooser) }

    fun onOrdersMapClicked() = intent { postSideEffect(OrdersSideEffect.OpenMap) }

    /**
     * Every error path above sends its view event through here to the base class.
     */
    private fun sendEvent(event: ViewEvent) = postEvent(event)
}
