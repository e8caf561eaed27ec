/*
 * Loads the current company's orders page by page, keeps the raw responses, and rebuilds the rows
 * after every load: a header per start day, then that day's orders. State lives in a StateFlow
 * that the screen collects only between onStartCollecting and onStopCollecting. Navigation and
 * failure events go through a separate SharedFlow, collected for the owner's lifecycle.
 * renderModel must be called before onStartCollecting, which otherwise does nothing. A reset load
 * cancels any load in progress, while a load-more request is dropped if another load is running.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.list.main

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import cards.baranka.R
import com.squareup.moshi.Moshi
import deeplink.DeepLinkNavigation
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.zalsavel.feature_orders_impl.orders.data.OrdersApi
import ru.zalsavel.feature_orders_impl.orders.data.model.OrderResp
import ru.zalsavel.feature_orders_impl.orders.data.toModel

/**
 * The orders tab: the user's orders at the current company (`GET api/v1/companies/<id>/orders?page=<n>`), by day,
 * a page more when the list's end shows. The screen takes the state while it is resumed.
 */
internal class OrdersViewModel(
    private val api: OrdersApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
    private val navigation: DeepLinkNavigation,
) : ViewModel() {

    private val state = MutableStateFlow(OrdersState())
    /**
     * With no collector subscribed, emitted effects are dropped. Beyond 8 buffered effects,
     * tryEmit returns false and the effect is lost.
     */
    private val effects = MutableSharedFlow<OrdersEffect>(extraBufferCapacity = 8)
    /**
     * Kept from renderModel so onStartCollecting can restart collection after every stop.
     */
    private var render: ((OrdersState) -> Unit)? = null
    private var renderJob: Job? = null
    /**
     * Every page fetched so far, in server order; onViewOrderDetailsClicked searches it by id.
     */
    private var orders = emptyList<OrderResp>()
    /**
     * page is the last page loaded, 0 before any. lastPage is the server's last page. Starting it
     * at Int.MAX_VALUE lets load-more proceed until a response says otherwise.
     */
    private var page = 0
    private var lastPage = Int.MAX_VALUE
    private var loadJob: Job? = null

    /**
     * The first load starts as soon as the view model exists, before the screen subscribes. The
     * StateFlow holds the latest value for whenever the screen does.
     */
    init {
        load(reset = true)
    }

    /**
     * The effect collector runs in the owner's lifecycleScope and ends when that owner is
     * destroyed. Each call adds another collector, and every collector receives each effect.
     */
    fun renderModel(owner: LifecycleOwner, onRender: (OrdersState) -> Unit, onEffect: (OrdersEffect) -> Unit) {
        render = onRender
        owner.lifecycleScope.launch { effects.collect { onEffect(it) } }
    }

    /** The screen is resumed: it takes the state from now on. */
    fun onStartCollecting() {
        val onRender = render ?: return
        renderJob?.cancel()
        // Runs in viewModelScope, so collection lasts until onStopCollecting or until the view
        // model is cleared. The StateFlow delivers the current state first.
        renderJob = viewModelScope.launch { state.collect { onRender(it) } }
    }

    fun onStopCollecting() {
        renderJob?.cancel()
        renderJob = null
    }

    fun onRefresh() = load(reset = true)

    fun onLoadMoreOrders() {
        // For example, once page 3 of a lastPage of 3 is loaded, no further request is made.
        if (page < lastPage) load(reset = false)
    }

    /** An order opens its details (the wallet's sheet, which wallet2 shares): its response, its work time sheet. */
    fun onViewOrderDetailsClicked(id: String) {
        // Ids not among the loaded orders are ignored.
        val order = orders.firstOrNull { it.id == id } ?: return
        // The details screen receives the mapped OrderModel under "order", together with a fixed
        // request key.
        navigate(R.id.orderDetailsFragment, bundleOf("order" to order.toModel(), "requestKey" to "ORDERS_ORDER_DETAILS_REQUEST_KEY"))
    }

    /** A scheduled order opens as any order does ([description] is what its row shows). */
    @Suppress("UNUSED_PARAMETER")
    fun onViewScheduleOrderDetailsClicked(id: String, description: String) = onViewOrderDetailsClicked(id)

    /** The map of the orders (the wallet's, which wallet2 shares). */
    fun onOrdersMapClicked() = navigate(R.id.ordersMapFragment, Bundle())

    private fun navigate(id: Int, args: Bundle) {
        // NavDirections is built inline so the fragment can pass it straight to its NavController.
        // tryEmit drops the event if the buffer is full.
        effects.tryEmit(OrdersEffect.Navigate(object : NavDirections {
            override val actionId = id
            override val arguments = args
        }))
    }

    fun onChooseCompanyClicked() {
        navigation.rootNavControllerProvider?.invoke()?.navigate(R.id.companiesFragment)
    }

    private fun load(reset: Boolean) {
        // A reset wins over a running load: the job is cancelled and a fresh page-1 load starts. A
        // load-more request while busy simply returns.
        if (loadJob?.isActive == true) {
            if (!reset) return
            loadJob?.cancel()
        }
        loadJob = viewModelScope.launch {
            // The page to request: 1 for a reset, otherwise one after the last loaded (page 2
            // loaded gives 3).
            val next = if (reset) 1 else page + 1
            // A reset shows the spinner and keeps the old rows. A load-more appends the loader
            // row, and the rebuild below replaces it.
            if (reset) state.value = state.value.copy(isRefreshing = true)
            else state.value = state.value.copy(listItems = state.value.listItems + OrdersLoaderItem)
            // prefs.companyId is read on every load, so the next refresh picks up a changed
            // company.
            val result = resultOf(moshi) { api.getOrders(prefs.companyId, next) }
            if (result is Result.Success) {
                // A reset replaces the stored orders and a further page appends to them; a null
                // items list counts as empty. A response without meta.lastPage makes this page the
                // last.
                orders = (if (reset) emptyList() else orders) + result.data.items.orEmpty()
                page = next
                lastPage = result.data.meta?.lastPage ?: next
            } else effects.tryEmit(OrdersEffect.LoadFailed)
            // A failed first load says so, not that there is no order.
            state.value = state.value.copy(isRefreshing = false, listItems = if (result is Result.Success || orders.isNotEmpty()) items() else emptyList())
        }
    }

    /**
     * Groups orders by the dd.MM.yyyy form of their start, in order of first appearance. An
     * unparseable start is grouped under its raw text. The address joins city, street (the typed
     * form if present) and house, skipping nulls. The cost drops trailing zeros, so 1500.00 shows
     * as 1500 followed by the symbol, trimmed if there is no symbol. A bid's status title wins
     * over the order's own.
     */
    private fun items(): List<Any> = if (orders.isEmpty()) listOf(EmptyOrdersItem) else
        orders.groupBy { day(it.startAt) }.flatMap { (day, dayOrders) ->
            listOf(OrdersHeaderItem(day)) + dayOrders.map { order ->
                OrderItem(
                    id = order.id,
                    title = order.profession.orEmpty(),
                    address = listOfNotNull(order.address.city, order.address.streetWithType ?: order.address.street, order.address.house)
                        .joinToString(", "),
                    time = "${time(order.startAt)} – ${time(order.endAt)}",
                    cost = "${order.cost.value.stripTrailingZeros().toPlainString()} ${order.cost.currency.symbol.orEmpty()}".trim(),
                    status = order.bid?.status?.title ?: order.status.title,
                )
            }
        }

    /**
     * Tries a timestamp with an offset first, keeping its wall-clock part without any zone
     * conversion. Then it tries a plain local timestamp. It returns null if neither parses.
     */
    private fun parse(date: String): LocalDateTime? =
        runCatching { OffsetDateTime.parse(date).toLocalDateTime() }.getOrNull() ?: runCatching { LocalDateTime.parse(date) }.getOrNull()

    /**
     * If parsing fails, day and time both show the raw string, so a malformed timestamp appears
     * unformatted instead of breaking the list.
     */
    private fun day(date: String) = parse(date)?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) ?: date

    private fun time(date: String) = parse(date)?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: date
}
