/*
 * Builds the schedule screen as an Orbit container: on creation it loads the contractor settings
 * once and turns them into a list of rows, with Apply enabled only when a valid choice exists. The
 * current choice lives in plain fields (two SelectedItems sets, the address and the medical book
 * flag), not in the state. Every intent changes those fields and then calls updateState, which
 * rebuilds the rows from them. Apply checks the choice, then saveSettings sends the fields to the
 * repository and turns failures into view events.
 */
package ru.selvotec.feature_orders_impl.orders.presentation.schedule

import apiresult.ApiResult
import base.BaseOrbitViewModel
import cards.baranka.R
import delegates.OrdersScheduleApplyRow
import delegates.OrdersScheduleDateRow
import delegates.OrdersScheduleHintActionRow
import delegates.OrdersScheduleHintRow
import delegates.OrdersScheduleTextRow
import delegates.OrdersScheduleTitleRow
import diff.DiffItem
import ew.ContractorSettingsRepository
import ic.SelectedItems
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import result.Result
import viewevent.ViewEvent
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import ru.selvotec.core.presentation.ErrorEvent
import ru.selvotec.core.presentation.ErrorHandler
import ru.selvotec.core_utils.toUiText as textResource
import ru.selvotec.feature_orders_api.domain.model.ContractorSettingsModel
import ru.zalsavel.feature_orders_impl.orders.presentation.schedule.model.OrdersScheduleTitleItem.OrdersScheduleActionType
import timber.log.Timber
import yw.OrdersScheduleParams

/**
 * The user's schedule: onCreate loads the settings (professions, days, medical book, address) and shows them; a
 * choice is made on the rows and saved with Apply.
 */
class OrdersScheduleViewModel(
    val repository: ContractorSettingsRepository,
    val params: OrdersScheduleParams,
) : BaseOrbitViewModel(), ContainerHost<OrdersScheduleState, OrdersScheduleSideEffect> {

    /**
     * onCreate runs updateState, which loads the settings first because settings is still null at
     * that point.
     */
    override val container = container<OrdersScheduleState, OrdersScheduleSideEffect>(
        initialState = OrdersScheduleState(emptyList(), false, false),
        onCreate = { updateState() },
    )
    /**
     * Profession ids chosen by the user; seeded from the loaded choice and replaced whole by
     * professionsChosen.
     */
    val selectedItems: SelectedItems = SelectedItems(5)
    /**
     * Chosen days, kept as LocalDate.toString values (ISO form), so items(), dateSelected and the
     * days toggle all compare dates by that string.
     */
    val additionalItems: SelectedItems = SelectedItems(5)

    /**
     * Stays null until getSettings succeeds; while null, items() yields no rows, Apply stays
     * disabled, and each later updateState tries the load again.
     */
    var settings: ContractorSettingsModel? = null
    var address: ContractorSettingsModel.AddressModel? = null
    /**
     * The medical book flag, flipped by hintClicked and sent as the last argument of
     * updateSettings.
     */
    var isEnabled: Boolean = false

    private suspend fun SimpleSyntax<OrdersScheduleState, OrdersScheduleSideEffect>.saveSettings() {
        // isLoading is raised here and cleared at the end after every result branch, and while it
        // is set applyClicked ignores taps.
        reduce { state.copy(isLoading = true) }

        // Days are passed before professions, in the order the repository method takes them.
        val result = repository.updateSettings(
            address,
            additionalItems.selected().toList(),
            selectedItems.selected().toList(),
            isEnabled,
        )
        Timber.tag("BaseOrbitViewModel").e("unwrap: result $result")
        when (result) {
            is Result.Success -> postSideEffect(OrdersScheduleEffect.SettingsSaved)
            is Result.Failure -> when (val error = result.error) {
                is ApiResult.ValidationFailure -> {
                    val model = error.model
                    val errors = model.fields
                    val message = model.message
                    // With field errors present, the field list is shown with one message;
                    // otherwise a dialog appears only if a title or message exists, and with
                    // neither the screen just hides its loading indicator.
                    if (errors != null) {
                        // First validation message, falling back to the general message
                        val text = errors.firstOrNull()?.messages?.firstOrNull() ?: message ?: ""
                        postEvent(ViewEvent.ShowValidationErrors(errors, textResource(text)))
                    } else {
                        val title = model.title
                        val event = if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                            ViewEvent.ShowErrorEvent(ErrorEvent(title ?: "", message ?: ""))
                        } else {
                            ViewEvent.HideLoading
                        }
                        postEvent(event)
                    }
                }
                is ApiResult.NetworkFailure -> postEvent(ViewEvent.ShowError)
                is ApiResult.ExceptionFailure -> ErrorHandler.handle(
                    error.throwable,
                    actionText = null,
                    { postEvent(ViewEvent.ShowError) },
                    { postEvent(ViewEvent.HideLoading) },
                    { postEvent(ViewEvent.HideLoading) },
                    { postEvent(ViewEvent.HideLoading) },
                )
                is ApiResult.CancelledFailure -> Unit
            }
            else -> Unit
        }

        reduce { state.copy(isLoading = false) }
    }

    private suspend fun SimpleSyntax<OrdersScheduleState, OrdersScheduleSideEffect>.updateState() {
        // Loading only while settings is null means a failed load is tried again on the next user
        // action, and a successful one is never repeated.
        if (settings == null) loadSettings()
        // Save is enabled once a profession the server offers and a day are chosen.
        reduce { state.copy(items = items(), isApplyEnabled = settings != null && isAllSelected()) }
    }

    /**
     * Throws while settings is null.
     */
    fun isAllSelected(): Boolean {
        // Only ids the server still offers count, so a stored id that is no longer among the
        // professions does not satisfy the check.
        val ids = requireSettings().professions.map { it.id }
        return selectedItems.values.any { it in ids } && additionalItems.values.isNotEmpty()
    }

    fun requireSettings(): ContractorSettingsModel {
        // error() throws IllegalStateException with this message.
        return settings ?: error("Not been set yet")
    }


    /**
     * On failure the fields keep their previous values, so no rows are shown until a later load
     * succeeds.
     */
    private suspend fun SimpleSyntax<OrdersScheduleState, OrdersScheduleSideEffect>.loadSettings() {
        reduce { state.copy(isLoading = true) }
        when (val result = repository.getSettings()) {
            is Result.Success -> result.data.let {
                settings = it
                // The loaded choice overwrites the fields; this happens only on the first
                // successful load, since loading runs only while settings is null.
                selectedItems.set(it.choice.professionIds)
                additionalItems.set(it.choice.scheduleDates.map(LocalDate::toString))
                isEnabled = it.choice.hasMedicalBook
                address = it.choice.address
            }
            is Result.Failure -> postEvent(when (val error = result.error) {
                is ApiResult.CancelledFailure -> ViewEvent.HideLoading
                is ApiResult.ValidationFailure -> ViewEvent.ShowErrorEvent(ErrorEvent(error.model.title.orEmpty(), error.model.message.orEmpty()))
                else -> ViewEvent.ShowError
            })
            else -> Unit
        }
        reduce { state.copy(isLoading = false) }
    }

    /**
     * Formats with the default locale: an abbreviated weekday, a comma, then day and month as two
     * digits each.
     */
    private val dayFormat = DateTimeFormatter.ofPattern("EEE, dd.MM")

    /** The rows: what the schedule is for, the professions, the days, the medical book, the address, Apply. */
    private fun items(): List<DiffItem> {
        // Without settings the screen gets an empty list rather than placeholder rows.
        val settings = settings ?: return emptyList()
        val text = params.resources
        // Titles are joined with ", " in the server's order, not the order they were chosen in; an
        // empty result shows the "not chosen" text.
        val professions = settings.professions.filter { it.id in selectedItems.values }.joinToString { it.title }
        val days = settings.scheduleDates.filter { it.toString() in additionalItems.values }.joinToString { dayFormat.format(it) }
        // Row order is fixed: hint, the two summary rows, one date row per offered day with its
        // checked flag, then medical book, address and Apply. The address joins city and street
        // with ", " and skips empty parts, so a city with an empty street shows just the city, and
        // no address or two empty parts shows "not chosen".
        return listOf(
            OrdersScheduleHintRow(text.getString(R.string.orders_schedule_hint)),
            OrdersScheduleTitleRow(OrdersScheduleActionType.PROFESSION, text.getString(R.string.orders_schedule_professions),
                professions.ifEmpty { text.getString(R.string.orders_schedule_not_chosen) }),
            OrdersScheduleTitleRow(OrdersScheduleActionType.SCHEDULE, text.getString(R.string.orders_schedule_days),
                days.ifEmpty { text.getString(R.string.orders_schedule_not_chosen) }),
        ) + settings.scheduleDates.map { OrdersScheduleDateRow(it, dayFormat.format(it), it.toString() in additionalItems.values) } + listOf(
            OrdersScheduleHintActionRow(text.getString(R.string.orders_schedule_medical_book), isEnabled),
            OrdersScheduleTextRow(text.getString(R.string.orders_schedule_address),
                address?.let { listOf(it.city, it.street).filter(String::isNotEmpty).joinToString(", ") }.orEmpty()
                    .ifEmpty { text.getString(R.string.orders_schedule_not_chosen) }),
            OrdersScheduleApplyRow,
        )
    }

    /** The medical book row: ticked or not. */
    fun hintClicked() = intent {
        isEnabled = !isEnabled
        updateState()
    }

    /** The professions' row opens their choice; the days' row chooses every day, or none when all are chosen. */
    fun actionSelected(type: OrdersScheduleActionType) = intent {
        // Taps before the settings arrive are ignored.
        val settings = settings ?: return@intent
        when (type) {
            // Ids and titles are parallel lists in the server's order, so the dialog can pair them
            // by index; the current selection goes along as a set.
            OrdersScheduleActionType.PROFESSION -> postSideEffect(
                OrdersScheduleEffect.ChooseProfessions(settings.professions.map { it.id }, settings.professions.map { it.title }, selectedItems.values.toSet())
            )
            OrdersScheduleActionType.SCHEDULE -> {
                val all = settings.scheduleDates.map(LocalDate::toString)
                // Example: with three offered days and two chosen, all three become chosen; with
                // all three chosen, the choice is cleared. containsAll looks only at offered days,
                // so extra chosen strings do not affect the check.
                additionalItems.set(if (additionalItems.values.containsAll(all)) emptyList() else all)
                updateState()
            }
        }
    }

    /** The professions chosen in their dialog. */
    fun professionsChosen(ids: List<String>) = intent {
        // Replaces the whole profession selection with the dialog's result.
        selectedItems.set(ids)
        updateState()
    }

    /** A day's row: chosen, or dropped. */
    fun dateSelected(date: LocalDate) = intent {
        // Uses the same string form as loading, so a loaded day and a tapped day match.
        additionalItems.toggle(date.toString())
        updateState()
    }

    /** The address row (showing [text]): the location selection gives another address. */
    @Suppress("UNUSED_PARAMETER")
    fun textChanged(text: String) = intent { postSideEffect(OrdersScheduleEffect.OpenLocationSelection) }

    /** The address the location selection gave. */
    fun addressSelected(address: ContractorSettingsModel.AddressModel) = intent {
        // Qualified with the class because the lambda's parameter is also named address.
        this@OrdersScheduleViewModel.address = address
        updateState()
    }

    /** Saves the schedule, once a profession and a day are chosen; else the dialog names what is missing. */
    fun applyClicked() = intent {
        // A null settings means nothing has loaded; isLoading blocks a second save while one is
        // running, or while a load is running.
        if (settings == null || state.isLoading) return@intent
        when {
            // Professions are checked first, so with neither chosen the dialog names professions;
            // as in isAllSelected, only offered ids count.
            selectedItems.values.none { id -> requireSettings().professions.any { it.id == id } } -> postSideEffect(OrdersScheduleEffect.ShowFieldNotSelectedDialog(R.string.orders_schedule_professions))
            additionalItems.values.isEmpty() -> postSideEffect(OrdersScheduleEffect.ShowFieldNotSelectedDialog(R.string.orders_schedule_days))
            else -> saveSettings()
        }
    }
}
