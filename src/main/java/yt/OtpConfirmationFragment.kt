/*
 * A base code-confirmation fragment that wires its layout to a code model supplied by a subclass.
 * Typing, the toolbar's back and taps on the subtitle go to the model; its states redraw the
 * screen, and its side effects go back to the subclass. A separate flow of view events drives the
 * progress overlay and toasts. The ViewModel factory comes from the application, and onAttach has
 * the application inject the fragment first. The two subclasses differ only in where they take the
 * code model from.
 */
package yt

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import km.ViewEvent
import kotlinx.coroutines.launch
import kx.ViewModelState
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.app.WalletApp
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_documents_impl.databinding.FragmentOtpConfirmationBinding

/**
 * A signing's code-confirmation screen: the title and the phone the code went to, the code field (a wrong code is
 * said), the subtitle that asks for a new code (with its countdown); its ViewModel (built by the program's factory) says what follows.
 */
abstract class OtpConfirmationFragment : Fragment(R.layout.fragment_otp_confirmation) {

    protected abstract val otpModel: kx.OtpViewModel

    protected abstract fun onSideEffect(effect: Any)

    val binding by viewBinding(FragmentOtpConfirmationBinding::bind)

    /** Leaves the screen. */
    val screen = Screen()
    /**
     * A second Screen instance that leads back the same way.
     */
    val navigator = Screen()

    inner class Screen {
        fun back() { findNavController().navigateUp() }
        fun close() = back()
    }

    /**
     * The application is cast to WalletApp; any other application class throws ClassCastException
     * here.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = otpModel
        binding.toolbar.setNavigationOnClickListener { screen.back() }
        binding.etOtpConfirmationCode.doAfterTextChanged { model.onCodeChanged(it?.toString().orEmpty()) }
        binding.tvOtpConfirmationSubtitle.setOnClickListener { model.onResendClicked() }
        @Suppress("UNCHECKED_CAST")
        (model as ContainerHost<ViewModelState, Any>).observe(viewLifecycleOwner, state = ::render, sideEffect = ::onSideEffect)
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels
            // collection when it stops.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { model.viewEvents.collect(::show) }
        }
    }

    private fun render(state: ViewModelState) {
        binding.tvOtpConfirmationTitle.text = requireContext().resolveString(state.title)
        binding.tvOtpConfirmationPhone.text = state.phone
        // The field is rewritten only when the state's code differs. Typing that is echoed back
        // through onCodeChanged therefore does not reset the cursor or fire the text listener
        // again.
        if (binding.etOtpConfirmationCode.text?.toString() != state.code) binding.etOtpConfirmationCode.setText(state.code)
        binding.tvOtpConfirmationError.isVisible = state.codeStatus == ViewModelState.CodeStatus.Error
        // A ResendCode action with 42 seconds disables the subtitle and shows the countdown text
        // with 42. Any other action counts as 0, which enables the plain resend text.
        val seconds = (state.action as? ViewModelState.Action.ResendCode)?.seconds ?: 0
        binding.tvOtpConfirmationSubtitle.isEnabled = seconds == 0
        binding.tvOtpConfirmationSubtitle.text =
            if (seconds > 0) getString(R.string.otp_confirmation_resend_in, seconds) else getString(R.string.otp_confirmation_resend)
    }

    private fun show(event: ViewEvent) {
        // Every event sets the overlay: ShowLoading shows it, and any other event hides it, even
        // one that shows no toast.
        binding.progress.root.isVisible = event == ViewEvent.ShowLoading
        // An error with an empty description falls back to its title. Any other event returns
        // before a toast.
        val message = when (event) {
            is ViewEvent.ShowError -> event.error.description.ifEmpty { event.error.title }
            is ViewEvent.ShowValidationErrors -> event.text
            ViewEvent.ShowServerError -> getString(R.string.error_server)
            else -> return
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}

/** The simple signature's code screen (its ViewModel given twice: as the orbit ViewModel and as the code's). */
abstract class BaseFragment : OtpConfirmationFragment() {
    abstract fun getViewModel(): base.BaseOrbitViewModel

    abstract fun getStateViewModel(): kx.OtpViewModel

    abstract fun handleSideEffect(sideEffect: Any?)

    override val otpModel: kx.OtpViewModel get() = getStateViewModel()

    override fun onSideEffect(effect: Any) = handleSideEffect(effect)
}

/** The qualified signature's code screen. */
abstract class ConfirmationFragment : OtpConfirmationFragment() {
    abstract val orbitViewModel: base.BaseOrbitViewModel

    abstract val baseViewModel: base.BaseOrbitViewModel

    abstract fun handleSideEffect(sideEffect: Any)

    /**
     * baseViewModel is cast to the code model, so it has to be a kx.OtpViewModel as well.
     */
    override val otpModel: kx.OtpViewModel get() = baseViewModel as kx.OtpViewModel

    override fun onSideEffect(effect: Any) = handleSideEffect(effect)
}
