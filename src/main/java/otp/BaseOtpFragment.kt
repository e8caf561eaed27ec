/*
 * Shows a code-confirmation screen and wires it to its ViewModel. Typing goes to onCodeChanged,
 * the resend button goes to onResendClicked, and the toolbar icon navigates up. State returns
 * through render, and each side effect goes to the subclass's onHandleSideEffect. viewModelLazy
 * must be both an OtpScreenModel and a ContainerHost of OtpState, as OtpCodeViewModel is.
 */
package otp

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import cards.baranka.databinding.FragmentOtpBinding
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.app.WalletApp

/**
 * The code-confirmation screen: where the code went, the code field, what is wrong with the code and the resend
 * button with its countdown. Its ViewModel says what follows (onHandleSideEffect).
 */
abstract class BaseOtpFragment : Fragment(R.layout.fragment_otp) {

    abstract val viewModelLazy: ViewModel
    abstract val otpViewModel: base.BaseViewModel

    abstract fun onHandleSideEffect(sideEffect: Any)

    val binding by viewBinding(FragmentOtpBinding::bind)

    val navController: NavController get() = findNavController()

    override fun onAttach(context: Context) {
        (requireActivity().application as WalletApp).inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException unless the subclass's ViewModel implements OtpScreenModel.
        val model = viewModelLazy as OtpScreenModel
        binding.toolbar.setNavigationOnClickListener { navController.navigateUp() }
        binding.etOtpCode.doAfterTextChanged { model.onCodeChanged(it?.toString().orEmpty()) }
        binding.btnOtpResend.setOnClickListener { model.onResendClicked() }
        // The cast can't check the side-effect type, so each side effect reaches
        // onHandleSideEffect as Any. Observation is bound to the view's lifecycle and stops when
        // the view is destroyed.
        @Suppress("UNCHECKED_CAST")
        (viewModelLazy as ContainerHost<OtpState, Any>).observe(viewLifecycleOwner, state = ::render, sideEffect = ::onHandleSideEffect)
    }

    private fun render(state: OtpState) {
        binding.tvOtpTitle.text = getString(R.string.otp_title, state.phone)
        // Writing only on a difference keeps the cursor in place while typing and avoids echoing
        // the same text back into onCodeChanged. It still empties the field when a wrong code
        // resets state.code to "".
        if (binding.etOtpCode.text?.toString() != state.code) binding.etOtpCode.setText(state.code)
        binding.etOtpCode.isEnabled = !state.isChecking
        binding.tvOtpError.isVisible = state.error != null
        binding.tvOtpError.text = state.error
        // This matches the guard in onResendClicked. With resendSeconds 12 the button shows the
        // countdown and is disabled; at 0 it shows the plain label and is enabled unless a check
        // runs.
        binding.btnOtpResend.isEnabled = state.resendSeconds == 0 && !state.isChecking
        binding.btnOtpResend.text = if (state.resendSeconds > 0) {
            getString(R.string.otp_resend_in, state.resendSeconds)
        } else {
            getString(R.string.otp_resend)
        }
    }
}
