package mvi

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import cards.baranka.R
import java.time.LocalDate
import ru.selvotec.core.view.FilledProgressButton
import ru.selvotec.feature_vacations.vacations.presentation.rescheduling.ui.VacationReschedulingFragment

/** The rescheduling screen's parts of its state, each shown on its view; its clicks, each sent to its ViewModel. */
private fun VacationReschedulingFragment.text(id: Int): TextView = requireView().findViewById(id)

class DateFromChange(private val fragment: VacationReschedulingFragment) : (String) -> Unit {
    override fun invoke(date: String) { fragment.text(R.id.etVacationReschedulingDateFrom).text = date }
}

class DateToChange(private val fragment: VacationReschedulingFragment) : (String) -> Unit {
    override fun invoke(date: String) { fragment.text(R.id.etVacationReschedulingDateTo).text = date }
}

/** Send: on when both dates are chosen. */
class SubmitAction(private val fragment: VacationReschedulingFragment) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) { fragment.requireView().findViewById<View>(R.id.btnVacationRescheduling).isEnabled = enabled }
}

/** The server's refusal (none: hidden). */
class ErrorAction(private val fragment: VacationReschedulingFragment) : (String?) -> Unit {
    override fun invoke(error: String?) {
        fragment.text(R.id.tvVacationReschedulingError).apply { isVisible = error != null; text = error }
    }
}

/** The new dates are being sent. */
class ProgressAction(private val fragment: VacationReschedulingFragment) : (Boolean) -> Unit {
    override fun invoke(progress: Boolean) {
        fragment.requireView().findViewById<FilledProgressButton>(R.id.btnVacationRescheduling).isLoading = progress
    }
}

/** The vacation is being loaded. */
class LoadingAction(private val fragment: VacationReschedulingFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) { fragment.requireView().findViewById<View>(R.id.iProgress).isVisible = loading }
}

/** A date picker set at [current] (today when none); the picked date goes to [onPicked]. */
private fun VacationReschedulingFragment.pickDate(current: LocalDate?, onPicked: (LocalDate) -> Unit) {
    val date = current ?: LocalDate.now()
    DatePickerDialog(requireContext(), { _, year, month, day -> onPicked(LocalDate.of(year, month + 1, day)) },
        date.year, date.monthValue - 1, date.dayOfMonth).show()
}

class DateFromClick(private val fragment: VacationReschedulingFragment) : View.OnClickListener {
    override fun onClick(view: View) = with(fragment) { pickDate(viewModel.dateFrom) { viewModel.onDateFromPicked(it) } }
}

class DateToClick(private val fragment: VacationReschedulingFragment) : View.OnClickListener {
    override fun onClick(view: View) = with(fragment) { pickDate(viewModel.dateTo ?: viewModel.dateFrom) { viewModel.onDateToPicked(it) } }
}

class SubmitClick(private val fragment: VacationReschedulingFragment) : View.OnClickListener {
    override fun onClick(view: View) { fragment.viewModel.onSubmitClick() }
}
