/*
 * Drives a vacation rescheduling form in an Orbit container. On start it loads the vacation and
 * takes its dates as the picked ones; the pickers and the send button change them afterwards. The
 * picked LocalDates live in this view model's fields. Each reduce that shows them goes through
 * show, which copies them into the state as dd.MM.yyyy text and works out whether sending is
 * allowed. Sending posts the dates as ISO text, then either emits Rescheduled or shows the
 * server's message.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import result.Result
import result.resultOf
import ru.selvotec.feature_vacations.vacations.data.VacationsApi
import ru.selvotec.feature_vacations.vacations.data.model.VacationReschedulingReq
import ru.selvotec.feature_vacations.vacations.presentation.rescheduling.mvi.VacationReschedulingEffect

/**
 * A vacation's rescheduling: the new dates as shown (empty: not chosen), whether they can be sent, the server's
 * refusal, whether they are being sent, whether the vacation is being loaded.
 */
data class RequisiteCreationState(
    val dateFrom: String = "",
    val dateTo: String = "",
    val submit: Boolean = false,
    val error: String? = null,
    val progress: Boolean = false,
    val loading: Boolean = true,
)

/**
 * The vacation's rescheduling: its dates now (`GET api/v1/vacations/<id>`) are the pickers' start; the new ones (from
 * not after to) go to `POST api/v1/vacations/<id>/rescheduling` `{"date_from","date_to"}` (as yyyy-MM-dd).
 */
class RequisiteCreationViewModel(private val vacationId: String?, private val api: VacationsApi, private val moshi: Moshi) :
    ViewModel(), ContainerHost<RequisiteCreationState, VacationReschedulingEffect> {

    fun interface Factory {
        fun create(vacationId: String?): RequisiteCreationViewModel
    }

    var dateFrom: LocalDate? = null
        private set
    var dateTo: LocalDate? = null
        private set

    override val container: Container<RequisiteCreationState, VacationReschedulingEffect> = container(RequisiteCreationState()) {
        // A null id skips the load. A failed load or an unparsable date leaves the fields null, so
        // the form starts empty but still leaves the loading state.
        val vacation = vacationId?.let { id -> resultOf(moshi) { api.getVacation(id) } }
        if (vacation is Result.Success) {
            dateFrom = date(vacation.data.dateFrom)
            dateTo = date(vacation.data.dateTo)
        }
        reduce { show(state.copy(loading = false)) }
    }

    fun onDateFromPicked(date: LocalDate) = intent {
        dateFrom = date
        // Picking a start after the current end moves the end to that start. The end picker has no
        // such step; show turns submit off when the end comes before the start.
        if (dateTo?.isBefore(date) == true) dateTo = date
        reduce { show(state.copy(error = null)) }
    }

    fun onDateToPicked(date: LocalDate) = intent {
        dateTo = date
        reduce { show(state.copy(error = null)) }
    }

    fun onSubmitClick() = intent {
        val from = dateFrom ?: return@intent
        val to = dateTo ?: return@intent
        // If a send is already running, or there is no id, the tap does nothing. The reduce below
        // also clears submit while sending.
        if (state.progress || vacationId == null) return@intent
        reduce { state.copy(progress = true, submit = false) }
        // LocalDate.toString gives the yyyy-MM-dd form.
        val request = VacationReschedulingReq(from.toString(), to.toString())
        when (val result = resultOf(moshi) { api.reschedule(vacationId, request) }) {
            is Result.Success -> {
                reduce { state.copy(progress = false) }
                postSideEffect(VacationReschedulingEffect.Rescheduled)
            }
            else -> {
                val message = ((result as? Result.Failure)?.error as? apiresult.ApiResult.ValidationFailure)?.model?.let { it.detail ?: it.title }
                // If the failure carries no validation message, error becomes an empty string
                // rather than null.
                reduce { show(state.copy(progress = false, error = message ?: "")) }
            }
        }
    }

    private fun show(state: RequisiteCreationState) = state.copy(
        dateFrom = dateFrom?.format(DISPLAY).orEmpty(),
        dateTo = dateTo?.format(DISPLAY).orEmpty(),
        submit = dateFrom != null && dateTo != null && !dateTo!!.isBefore(dateFrom) && !state.progress,
    )

    /**
     * Only the first ten characters are parsed, so a value with a time part after the date still
     * parses; anything unparsable gives null.
     */
    private fun date(value: String) = runCatching { LocalDate.parse(value.take(10)) }.getOrNull()

    private companion object {
        val DISPLAY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    }
}
