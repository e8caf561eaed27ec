package ru.selvotec.feature_orders_impl.orders.presentation.locationselection

import android.app.PendingIntent
import apiresult.ApiResult
import base.BaseOrbitViewModel
import dr.CitySuggestionsRepository
import ju.LocationRequest
import ku.LocationProvider
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import ru.selvotec.core.domain.entity.CoordinatesModel
import ru.selvotec.feature_dadata_api.domain.model.CitySuggestionModel
import ru.selvotec.feature_dadata_api.domain.model.StreetSuggestionModel
import ru.selvotec.feature_orders_api.domain.model.ContractorSettingsModel
import ru.zalsavel.feature_location_api.model.LocationPriority
import viewevent.ViewEvent

/** The city and street picked (the street only once there is a city), whether a lookup runs, whether it can be applied. */
data class OrdersLocationSelectionState(
    val city: String = "",
    val street: String = "",
    val isStreetEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val isApplyEnabled: Boolean = false,
)

/** What the location selection asks its screen to do. */
sealed class OrdersLocationSelectionEffect {
    /** Location is off: the device's settings turn it on. */
    data class ResolveLocationSettings(val pendingIntent: PendingIntent) : OrdersLocationSelectionEffect()
    object RequestLocationPermission : OrdersLocationSelectionEffect()
    object LocationProviderNotFound : OrdersLocationSelectionEffect()
    object OpenCitySearch : OrdersLocationSelectionEffect()
    data class OpenStreetSearch(val city: String) : OrdersLocationSelectionEffect()
    /** The address is given back to the schedule. */
    data class Apply(val address: ContractorSettingsModel.AddressModel) : OrdersLocationSelectionEffect()
}

/** Picks the address of the schedule: a city and a street from the server's suggestions, or the device's place. */
class OrdersLocationSelectionViewModel(
    private val repository: CitySuggestionsRepository,
    private val locationProvider: LocationProvider,
) : BaseOrbitViewModel(), ContainerHost<OrdersLocationSelectionState, OrdersLocationSelectionEffect> {

    override val container: Container<OrdersLocationSelectionState, OrdersLocationSelectionEffect> =
        container(OrdersLocationSelectionState())

    private var city: String? = null
    private var street: String? = null
    private var coordinates: CoordinatesModel? = null

    fun onSelectCityClicked() = intent { postSideEffect(OrdersLocationSelectionEffect.OpenCitySearch) }

    fun onSelectStreetClicked() = intent {
        city?.let { postSideEffect(OrdersLocationSelectionEffect.OpenStreetSearch(it)) }
    }

    /** A new city drops the street. */
    fun onCityResult(result: CitySuggestionModel) = intent {
        city = result.city
        street = null
        coordinates = null
        update()
    }

    fun onStreetResult(result: StreetSuggestionModel) = intent {
        street = result.street
        coordinates = result.coordinates
        update()
    }

    /** The device's place: asks for the permission, for location to be on, then the address there. */
    fun onLocateClicked() = intent {
        val provider = locationProvider as? LocationProvider.Provider
        when {
            provider == null -> postSideEffect(OrdersLocationSelectionEffect.LocationProviderNotFound)
            !provider.hasPermission() -> postSideEffect(OrdersLocationSelectionEffect.RequestLocationPermission)
            !provider.isEnabled() -> postSideEffect(OrdersLocationSelectionEffect.ResolveLocationSettings(provider.settingsIntent()))
            else -> {
                reduce { state.copy(isLoading = true) }
                val location = provider.getLocation(LocationRequest(LocationPriority.PRIORITY_HIGH_ACCURACY, 10_000L))
                if (location == null) {
                    postEvent(ViewEvent.ShowError)
                } else when (val result = repository.getAddress(location.latitude, location.longitude)) {
                    is Result.Success -> result.data?.let {
                        city = it.city
                        street = it.street
                        coordinates = it.coordinates
                    }
                    is Result.Failure -> postEvent(if (result.error is ApiResult.NetworkFailure) ViewEvent.ShowError else ViewEvent.HideLoading)
                    else -> Unit
                }
                reduce { state.copy(isLoading = false) }
                update()
            }
        }
    }

    fun onLocationPermissionResult(isGranted: Boolean) {
        if (isGranted) onLocateClicked()
    }

    /** Back from the location settings: the place is looked up when location is now on. */
    fun onRequestEnableGps(isEnabled: Boolean) {
        if (isEnabled || (locationProvider as? LocationProvider.Provider)?.isEnabled() == true) onLocateClicked()
    }

    fun onApplyClicked() = intent {
        val address = ContractorSettingsModel.AddressModel(city ?: return@intent, street ?: return@intent, coordinates)
        postSideEffect(OrdersLocationSelectionEffect.Apply(address))
    }

    private suspend fun org.orbitmvi.orbit.syntax.simple.SimpleSyntax<OrdersLocationSelectionState, OrdersLocationSelectionEffect>.update() =
        reduce {
            state.copy(city = city.orEmpty(), street = street.orEmpty(), isStreetEnabled = city != null,
                isApplyEnabled = city != null && street != null)
        }

    /** Builds the view model (the program's DI provides it). */
    fun interface Factory {
        fun create(): OrdersLocationSelectionViewModel
    }
}
