package ui

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import state.SelfEmploymentState
import core.BaseViewModel

/** A wallet screen with its view model's LiveData states and events; it says whether the tabs show under it. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<ViewModel>(layoutId) {
    open fun isBottomNavVisible(): Boolean = true

    override fun isBottomNavigationVisible(): Boolean = isBottomNavVisible()

    fun <T> observeEvent(event: BaseViewModel.MutableEvent<T>, observer: Observer<T>) = event.liveData.observe(viewLifecycleOwner, observer)

    fun <T> observeState(state: BaseViewModel.ViewState<T>, observer: Observer<T>) = state.liveData.observe(viewLifecycleOwner, observer)
}

/** The check ended (confirmed or rejected): More hears of it and the screen closes. */
class FinishEventObserver(private val fragment: Fragment) : Observer<Unit> {
    override fun onChanged(value: Unit) {
        fragment.setFragmentResult("confirm_self_employment_request_key", bundleOf())
        fragment.findNavController().navigateUp()
    }
}

/** The status: its title and detail; Check while one may be asked for. */
class ViewStateObserver(private val fragment: Fragment) : Observer<SelfEmploymentState> {
    override fun onChanged(value: SelfEmploymentState) {
        val view = fragment.view ?: return
        val content = value as? SelfEmploymentState.Content
        view.findViewById<TextView>(R.id.tvSelfEmploymentStatus).text = content?.title
        view.findViewById<TextView>(R.id.tvSelfEmploymentDetail).text = content?.detail
        view.findViewById<Button>(R.id.btnAction).isEnabled = content?.canCheck == true
        view.findViewById<ProgressBar>(R.id.pbSelfEmployment).isVisible = content == null || content.isChecking
    }
}

/** A check was asked for: said. */
class SubmitEventObserver(private val fragment: Fragment) : Observer<Unit> {
    override fun onChanged(value: Unit) =
        Toast.makeText(fragment.requireContext(), R.string.tax_sending_confirmation_success, Toast.LENGTH_SHORT).show()
}

/** The progress while a request runs. */
class ProgressEventObserver(private val fragment: Fragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.view?.findViewById<ProgressBar>(R.id.pbSelfEmployment)?.isVisible = value
    }
}
