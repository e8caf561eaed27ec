package confirmation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import base.BaseViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import cards.baranka.databinding.FragmentConfirmationBinding
import org.orbitmvi.orbit.viewmodel.observe
import otp.OtpState
import otp.OtpViewModel

/**
 * wallet2's code-confirmation screen: where the code went, the code field, what is wrong with the code, the resend
 * button with its countdown and the help for a code that does not come. Its ViewModel (built by the factory of its
 * activity, the program's) says what follows (handleSideEffect).
 */
abstract class ConfirmationFragment : Fragment(R.layout.fragment_confirmation) {

    abstract val viewModel: BaseViewModel
    abstract val confirmationViewModel: OtpViewModel

    abstract fun handleSideEffect(sideEffect: Any)

    val binding by viewBinding(FragmentConfirmationBinding::bind)

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = confirmationViewModel
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.etOtpCode.doAfterTextChanged { model.onCodeChanged(it?.toString().orEmpty()) }
        binding.btnOtpResend.setOnClickListener { model.onResendClicked() }
        binding.btnOtpDeliveryHelp.setOnClickListener { model.onDeliveryHelpClicked() }
        model.observe(viewLifecycleOwner, state = ::render, sideEffect = ::handleSideEffect)
    }

    private fun render(state: OtpState) {
        binding.tvOtpTitle.text = getString(R.string.otp_title, state.phone)
        if (binding.etOtpCode.text?.toString() != state.code) binding.etOtpCode.setText(state.code)
        binding.etOtpCode.isEnabled = !state.isChecking
        binding.tvOtpError.isVisible = state.error != null
        binding.tvOtpError.text = state.error
        binding.btnOtpResend.isEnabled = state.resendSeconds == 0 && !state.isChecking
        binding.btnOtpResend.text = if (state.resendSeconds > 0) {
            getString(R.string.otp_resend_in, state.resendSeconds)
        } else {
            getString(R.string.otp_resend)
        }
    }
}
