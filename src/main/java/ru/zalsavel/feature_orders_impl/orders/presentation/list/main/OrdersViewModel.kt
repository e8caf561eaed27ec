package ru.zalsavel.feature_orders_impl.orders.presentation.list.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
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
    private val effects = MutableSharedFlow<OrdersEffect>(extraBufferCapacity = 8)
    private var render: ((OrdersState) -> Unit)? = null
    private var renderJob: Job? = null
    private var orders = emptyList<OrderResp>()
    private var page = 0
    private var lastPage = Int.MAX_VALUE
    private var loadJob: Job? = null

    init {
        load(reset = true)
    }

    fun renderModel(owner: LifecycleOwner, onRender: (OrdersState) -> Unit, onEffect: (OrdersEffect) -> Unit) {
        render = onRender
        owner.lifecycleScope.launch { effects.collect { onEffect(it) } }
    }

    /** The screen is resumed: it takes the state from now on. */
    fun onStartCollecting() {
        val onRender = render ?: return
        renderJob?.cancel()
        renderJob = viewModelScope.launch { state.collect { onRender(it) } }
    }

    fun onStopCollecting() {
        renderJob?.cancel()
        renderJob = null
    }

    fun onRefresh() = load(reset = true)

    fun onLoadMoreOrders() {
        if (page < lastPage) load(reset = false)
    }

    /** The order's screen is not in this build: the tap is not acted on. */
    fun onViewOrderDetailsClicked(id: String) = Unit

    /** The scheduled order's screen is not in this build: the tap is not acted on. */
    fun onViewScheduleOrderDetailsClicked(id: String, description: String) = Unit

    /** The map is not in this build (its button stays hidden). */
    fun onOrdersMapClicked() = Unit

    fun onChooseCompanyClicked() {
        navigation.rootNavControllerProvider?.invoke()?.navigate(R.id.companiesFragment)
    }

    private fun load(reset: Boolean) {
        if (loadJob?.isActive == true) {
            if (!reset) return
            loadJob?.cancel()
        }
        loadJob = viewModelScope.launch {
            val next = if (reset) 1 else page + 1
            if (reset) state.value = state.value.copy(isRefreshing = true)
            else state.value = state.value.copy(listItems = state.value.listItems + OrdersLoaderItem)
            val result = resultOf(moshi) { api.getOrders(prefs.companyId, next) }
            if (result is Result.Success) {
                orders = (if (reset) emptyList() else orders) + result.data.items.orEmpty()
                page = next
                lastPage = result.data.meta?.lastPage ?: next
            }
            state.value = state.value.copy(isRefreshing = false, listItems = items())
        }
    }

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

    private fun parse(date: String): LocalDateTime? =
        runCatching { OffsetDateTime.parse(date).toLocalDateTime() }.getOrNull() ?: runCatching { LocalDateTime.parse(date) }.getOrNull()

    private fun day(date: String) = parse(date)?.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) ?: date

    private fun time(date: String) = parse(date)?.format(DateTimeFormatter.ofPattern("HH:mm")) ?: date
}
