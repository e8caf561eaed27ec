/*
 * Drives the orders map screen: an Orbit container holds the camera center in its state, while the
 * cached orders, the chosen category and the selected order live in plain fields of the view
 * model. Each public entry point launches an intent that posts actions, such as camera moves or
 * opening an order, and effects that publish the current category's orders to the map. Orders are
 * fetched per category on first need, page by page, and cached in a load-state map so later
 * publishes reuse them. The camera starts at the saved center, else at the contractor's address
 * from the settings request, and the user's location is read only through an enabled provider.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.map

import apiresult.ApiResult
import base.BaseOrbitViewModel
import ew.OrderRepository
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import timber.log.Timber
import viewevent.ViewEvent
import ju.LocationRequest
import ku.LocationProvider
import lj.EffectScope
import lj.postAction
import lj.postEffect
import mm.OrdersLoadState
import kotlinx.coroutines.Job
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.toUiText
import ru.zalsavel.feature_location_api.model.LocationPriority
import ru.zalsavel.feature_orders_api.domain.model.OrderModel
import ru.zalsavel.feature_orders_api.domain.model.OrdersCategory
import rw.ContractorSettingsRequest
import rw.OrdersRequest
import xw.DismissCallback
import xw.ExitCallback
import xw.LoginCallback
import xw.MoveToCoordinates
import xw.OnCreateEffect
import xw.OrdersMapState
import xw.PublishOrdersEffect
import xw.RetryCallback

/**
 * Branches on locationProvider by type; ensureLocationAccess handles Provider and Disabled as its
 * only cases.
 */
internal class OrdersMapViewModel(
    private val orderRepository: OrderRepository,
    private val locationProvider: LocationProvider,
) : BaseOrbitViewModel(), ContainerHost<OrdersMapState, OrdersMapAction> {

    /**
     * cameraCenter in this state is written only by onCameraMoved within this class.
     */
    override val container = container<OrdersMapState, OrdersMapAction>(
        OrdersMapState(),
        onCreate = OnCreateEffect(this)
    )

    /**
     * High-accuracy request with a 5 s interval (5 * 1000 ms), reused for each one-off location
     * lookup in updateCameraToLocation.
     */
    private val locationRequest = LocationRequest(
        priority = LocationPriority.PRIORITY_HIGH_ACCURACY,
        intervalMillis = 5 * 1000L,
    )

    private var scopeJob: Job? = null

    /**
     * Category read by publishOrders, isLoading and onOrderClicked; it starts at SUITABLE and only
     * selectCategory changes it.
     */
    private var currentCategory: OrdersCategory = OrdersCategory.SUITABLE

    /**
     * Both categories are seeded as Initial, so the lookup in publishOrders finds them; loadOrders
     * moves an entry to Loading and then to Loaded or Error.
     */
    private val ordersLoadStateByCategory: LinkedHashMap<OrdersCategory, OrdersLoadState> =
        linkedMapOf(
            OrdersCategory.SUITABLE to OrdersLoadState.Initial,
            OrdersCategory.OTHER to OrdersLoadState.Initial
        )

    /**
     * Last opened order, kept so onOrderDetailsReopeningResult can open it again; it stays null
     * until a marker's order is opened.
     */
    private var selectedOrder: OrderModel? = null

    /**
     * Keeps a second settings request from starting while one is pending, e.g. on two quick
     * onMapReady calls.
     */
    private var isRequestInProgress: Boolean = false

    private suspend fun EffectScope<OrdersMapState, OrdersMapAction>.moveToContractorAddress() {
        // A known camera center means the view is already placed, so the address lookup is
        // skipped.
        if (state.cameraCenter != null) return
        if (isRequestInProgress) return
        isRequestInProgress = true

        val result = orderRepository.request(ContractorSettingsRequest())
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> {
                // The camera moves only when the settings carry an address with coordinates;
                // otherwise nothing is posted.
                result.data.choice.address?.coordinates?.let { coordinates ->
                    postEffect(MoveToCoordinates(coordinates))
                }
            }

            is Result.Loading -> Unit

            is Result.Failure -> when (val failure = result.error) {
                is ApiResult.CancelledFailure -> Unit

                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    failure.throwable,
                    null,
                    RetryCallback(this@OrdersMapViewModel),
                    DismissCallback(this@OrdersMapViewModel),
                    LoginCallback(this@OrdersMapViewModel),
                    ExitCallback(this@OrdersMapViewModel)
                )

                is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)

                is ApiResult.ValidationFailure -> {
                    val apiError = failure.apiError
                    val fields = apiError.fields
                    val detail = apiError.detail
                    // Field errors win: the message is the first message of the first field, else
                    // detail, else an empty string.
                    if (fields != null) {
                        val fieldErrors = fields.firstOrNull()
                        val message = fieldErrors
                            ?.messages
                            ?.firstOrNull()
                            ?: detail
                            ?: ""
                        val event = ViewEvent.ShowValidationErrors(
                            fields = fields,
                            errorMessage = toUiText(message)
                        )
                        postEvent(event = event)
                    } else {
                        val title = apiError.title
                        // With neither title nor detail there is nothing to show, so only the
                        // loading indicator is hidden.
                        val event = if (title.isNullOrEmpty() && detail.isNullOrEmpty()) {
                            ViewEvent.HideLoading
                        } else {
                            ViewEvent.ShowErrorEvent(
                                error = ErrorEvent(
                                    title = title ?: "",
                                    description = detail ?: ""
                                )
                            )
                        }
                        postEvent(event)
                    }
                }
            }
        }
        // Cleared after the result is handled, so a later onMapReady can ask again.
        isRequestInProgress = false
    }

    private suspend fun EffectScope<OrdersMapState, OrdersMapAction>.publishOrders() {
        val category = currentCategory
        // Only the seeded categories are valid here; any other category fails at once.
        val orders = ordersLoadStateByCategory[category] ?: error("ordersLoadStateByCategory with category $category must exist")
        // Example: the first call for SUITABLE finds Initial, loads every page and publishes it;
        // the next finds Loaded and publishes the cache with no request; during a load an empty
        // list is shown.
        val result = when (orders) {
            is OrdersLoadState.Loading -> emptyList()
            is OrdersLoadState.Loaded -> orders.items
            else -> loadOrders(category)
        }
        postEffect(PublishOrdersEffect(result))
    }

    private suspend fun EffectScope<OrdersMapState, OrdersMapAction>.updateCameraToLocation(centerOnly: Boolean) {
        if (!ensureLocationAccess()) return
        // ensureLocationAccess returned true only for Provider, so the cast holds here. A fresh
        // location fix wins over the known camera center.
        val currentLocation = (locationProvider as LocationProvider.Provider).getLocation(locationRequest)
                ?.let { location ->
                    location.latitude to location.longitude
                }
            ?: state.cameraCenter
            ?: return
        // With no fix and no saved center the method has already returned, so no move is posted;
        // centerOnly is passed through unchanged.
        postAction(OrdersMapAction.MoveCamera(currentLocation.first, currentLocation.second, centerOnly))
    }


    /**
     * Returns true only for an enabled provider; with Disabled it asks the screen for location
     * access and returns false.
     */
    private suspend fun EffectScope<OrdersMapState, OrdersMapAction>.ensureLocationAccess(): Boolean {
        return when (locationProvider) {
            is LocationProvider.Provider -> {
                return true
            }

            is LocationProvider.Disabled -> {
                postAction(OrdersMapAction.RequestLocationAccess)
                return false
            }
        }
    }

    // Fetches the category page by page until the last page has been read.
    private suspend fun loadOrders(category: OrdersCategory): List<OrderModel> {
        val result = mutableListOf<OrderModel>()
        // Set before the first request so that isLoading and concurrent publishes see the category
        // as in flight.
        ordersLoadStateByCategory[category] = OrdersLoadState.Loading
        var page = 1
        do {
            // Pages of 200 orders each, numbered from 1.
            val response = orderRepository.request(
                request = OrdersRequest(
                    category = category,
                    page = page,
                    pageSize = 200
                )
            )
            // Any non-success result, Loading included, discards the pages already read and
            // records Error, so the next publish retries from page 1.
            if (response !is Result.Success) {
                ordersLoadStateByCategory[category] = OrdersLoadState.Error()
                return emptyList()
            }
            val orders = response.data
            result.addAll(orders.items)
            // Ends once the page just read equals pageCount; e.g. pageCount 3 gives requests for
            // pages 1, 2 and 3.
            if (page == orders.pageCount) {
                break
            } else {
                page++
            }
        } while (true)
        // toList stores a copy, so the cache is not the mutable list returned to the caller.
        ordersLoadStateByCategory[category] = OrdersLoadState.Loaded(items = result.toList())
        return result
    }

    /** The map's start (the container's onCreate): the orders of the first category are loaded. */
    internal suspend fun onCreate(scope: EffectScope<OrdersMapState, OrdersMapAction>) = with(scope) { publishOrders() }

    /** A failed request's event for the screen. */
    internal fun onRequestFailed(event: ViewEvent) = postEvent(event)

    /** Whether the chosen category's orders are still loading. */
    fun isLoading() = ordersLoadStateByCategory[currentCategory] == OrdersLoadState.Loading

    /** The map is ready: the camera goes where it was, else to the user's address, else to the user; the orders show. */
    fun onMapReady() = intent {
        val center = state.cameraCenter
        if (center != null) postAction(OrdersMapAction.MoveCamera(center.first, center.second, true)) else moveToContractorAddress()
        // Publishing waits for the camera step, since both run in this one intent.
        publishOrders()
    }

    /** The screen put the camera there. */
    fun onCameraMoved(lat: Double, lon: Double) = intent { reduce { state.copy(cameraCenter = lat to lon) } }

    /**
     * Switches the category and publishes its orders, loading them the first time the category is
     * shown.
     */
    fun selectCategory(category: OrdersCategory) = intent {
        currentCategory = category
        publishOrders()
    }

    /** The user's place: with the permission, the camera goes there. */
    fun onUserLocationClicked() = intent {
        val provider = locationProvider as? LocationProvider.Provider
        // A Disabled provider skips the permission check; updateCameraToLocation then requests
        // location access instead.
        if (provider != null && !provider.hasPermission()) postAction(OrdersMapAction.RequestLocationPermission)
        else updateCameraToLocation(centerOnly = false)
    }

    /** Back on the map: its orders show again. */
    fun onScreenResumed() = intent { publishOrders() }

    /** A marker's order opens. */
    fun onOrderClicked(id: String) = intent {
        // Only orders of the current, already loaded category can open; an unknown id or a
        // category not yet loaded does nothing.
        val order = (ordersLoadStateByCategory[currentCategory] as? OrdersLoadState.Loaded)?.items?.firstOrNull { it.id == id } ?: return@intent
        selectedOrder = order
        postAction(OrdersMapAction.OpenOrder(order))
    }

    /** The details of the order opened last open again. */
    fun onOrderDetailsReopeningResult() = intent {
        // Does nothing if no order has been opened yet.
        selectedOrder?.let { postAction(OrdersMapAction.OpenOrder(it)) }
    }
}
