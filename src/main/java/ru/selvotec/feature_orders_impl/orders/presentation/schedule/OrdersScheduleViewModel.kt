package ru.selvotec.feature_orders_impl.orders.presentation.schedule

import ck.LogFormatter
import en.Result
import ew.ContractorSettingsRepository
import fn.ApiResult
import hm.BaseOrbitViewModel
import ic.SelectedItems
import km.ViewEvent
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.textResource
import ru.selvotec.feature_orders_api.domain.model.ContractorSettingsModel
import yw.OrdersScheduleParams
import yw.OrdersScheduleState

/**
 * onCreate calls updateState, which goes through requireSettings, so settings must be assigned
 * before the container first runs onCreate or it throws.
 */
class OrdersScheduleViewModel(
    val repository: ContractorSettingsRepository,
    val params: OrdersScheduleParams,
) : BaseOrbitViewModel(), ContainerHost<OrdersScheduleState, OrdersScheduleSideEffect> {

    override val container = container<OrdersScheduleState, OrdersScheduleSideEffect>(
        initialState = OrdersScheduleState(emptyList(), false, false),
        onCreate = { updateState() },
    )
    val selectedItems: SelectedItems = SelectedItems(5)
    val additionalItems: SelectedItems = SelectedItems(5)

    var settings: ContractorSettingsModel? = null
    var address: ContractorSettingsModel.AddressModel? = null
    var isEnabled: Boolean = false

    private suspend fun SimpleSyntax<OrdersScheduleState, OrdersScheduleSideEffect>.saveSettings() {
        reduce { state.copy(isLoading = true) }

        val result = repository.updateSettings(
            address,
            additionalItems.selected().toList(),
            selectedItems.selected().toList(),
            isEnabled,
        )
        ga0.a_2.a.e(LogFormatter.format(ga0.a_2.a, "BaseOrbitViewModel", "unwrap: result ", result))
        // Success posts SettingsSaved. Failures become view events, and Cancelled or any other
        // kind sends nothing.
        when (result) {
            is Result.Success -> postSideEffect(OrdersScheduleSideEffect.SettingsSaved)
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.Api -> {
                    val model = error.model
                    val errors = model.errors
                    val message = model.message
                    // A non-null but empty errors list still takes this branch. With no message
                    // either, the text is "".
                    if (errors != null) {
                        // First validation message, falling back to the general message
                        val text = errors.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                        sendViewEvent(ViewEvent.ValidationError(errors, textResource(text)))
                    } else {
                        val title = model.title
                        // Either a non-empty title or a non-empty message is enough. The missing
                        // one is passed as "".
                        val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            ViewEvent.ShowError(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            ViewEvent.UnknownError
                        }
                        sendViewEvent(event)
                    }
                }
                is ApiResult.Network -> sendViewEvent(ViewEvent.NetworkError)
                is ApiResult.Server -> ErrorHandler.handle(
                    error.error,
                    null,
                    { sendViewEvent(it) },
                    { sendViewEvent(it) },
                    { sendViewEvent(it) },
                    { sendViewEvent(it) },
                )
                is ApiResult.Cancelled -> Unit
                else -> Unit
            }
            else -> Unit
        }

        // Every branch falls through to here, so isLoading is cleared after success, error and
        // cancellation alike.
        reduce { state.copy(isLoading = false) }
    }

    private suspend fun SimpleSyntax<OrdersScheduleState, OrdersScheduleSideEffect>.updateState() {
        // Save is enabled only when every settings item id is among the selected values.
        reduce { state.copy(isSaveEnabled = isAllSelected()) }
    }

    /**
     * Throws while settings is null. An empty items list gives true, since containsAll of nothing
     * holds.
     */
    fun isAllSelected(): Boolean {
        val ids = requireSettings().items.map { it.id }
        return selectedItems.values.containsAll(ids)
    }

    /**
     * Throws IllegalStateException instead of returning null.
     */
    fun requireSettings(): ContractorSettingsModel {
        return settings ?: error("Not been set yet")
    }

}
