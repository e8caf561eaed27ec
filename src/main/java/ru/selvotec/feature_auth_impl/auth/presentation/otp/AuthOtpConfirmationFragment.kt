/*
 * Shows the code-confirmation step, with an OtpViewModel built from the phone and hash arguments.
 * The same view model is handed to BaseOtpFragment through both overrides. When it emits
 * NavigateToPinCreation, the keyboard is hidden and the pin creation screen opens, and any other
 * AuthOtpSideEffect is ignored.
 */
package ru.selvotec.feature_auth_impl.auth.presentation.otp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import base.BaseViewModel
import cards.baranka.R
import extensions.hideKeyboard
import navigation.navigateSafe
import otp.BaseOtpFragment
import transition.MotionTransition
import viewmodel.OrbitViewModelFactory

internal class AuthOtpConfirmationFragment : BaseOtpFragment() {

    lateinit var viewModelFactory: OtpViewModel.Factory

    private val viewModel by viewModels<OtpViewModel> {
        // getString returns null for a missing key, so create can receive null phone or hash.
        val phone = requireArguments().getString("phone")
        val hash = requireArguments().getString("hash")
        OrbitViewModelFactory { viewModelFactory.create(phone, hash) }
    }
    override val viewModelLazy: OtpViewModel get() = viewModel
    override val otpViewModel: BaseViewModel get() = viewModel

    override fun onHandleSideEffect(sideEffect: Any) {
        // Any effect that is not an AuthOtpSideEffect makes this cast throw ClassCastException.
        val effect = sideEffect as AuthOtpSideEffect
        if (effect == AuthOtpSideEffect.NavigateToPinCreation) {
            // Runs before navigating, while requireView still has a view to return.
            requireView().hideKeyboard()
            navController.navigateSafe(R.id.action_otpConfirmationFragment_to_pinCreateFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter plays forward and return plays backward, with the same duration resource as the
        // phone screen.
        enterTransition = MotionTransition(isForward = true).apply {
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        }
        returnTransition = MotionTransition(isForward = false).apply {
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
    }
}
