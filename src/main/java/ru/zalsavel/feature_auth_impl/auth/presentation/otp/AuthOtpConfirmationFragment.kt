/*
 * OTP confirmation step of sign-in. ConfirmationFragment supplies the screen, and this subclass
 * adds OtpViewModel, the transitions, the back icon and the handling of side effects. In onAttach
 * it builds a FragmentComponentImpl on top of the application's component and takes the
 * OtpNavigator from it. PinRequired hides the keyboard and moves on to PIN creation, while
 * DeliveryHelpShow shows a dialog with one dismiss button.
 */
package ru.zalsavel.feature_auth_impl.auth.presentation.otp

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelLazy

import androidx.navigation.fragment.findNavController

import confirmation.ConfirmationFragment

import application.AppComponentImpl

import di.FragmentComponentImpl
import di.OtpNavigator

import extensions.hideKeyboard

import kotlin.LazyThreadSafetyMode

import otp.DeliveryHelpShow
import otp.OtpSideEffect
import otp.OtpViewModel
import otp.PinRequired

import base.BaseViewModel

import navigation.navigateSafe as navigateTo

import providers.ComponentProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import transition.MotionTransition

class AuthOtpConfirmationFragment : ConfirmationFragment() {

	lateinit var navigator: OtpNavigator

	/**
	 * Stays true for the life of this instance, so attaching again after a detach does not replace
	 * the navigator.
	 */
	var injected: Boolean = false

	/**
	 * Kept as a plain ViewModelLazy rather than a delegate, so viewModel and confirmationViewModel
	 * both read one instance, created on first access in this fragment's store.
	 */
	private val viewModelLazy: ViewModelLazy<OtpViewModel> = run {
		val factoryProducer = { defaultViewModelProviderFactory }
		val ownerProducer = { this }
		val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
		ViewModelLazy(
			OtpViewModel::class,
			{ owner.value.viewModelStore },
			factoryProducer,
			{ owner.value.defaultViewModelCreationExtras },
		)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val forwardTransition = MotionTransition(true)
		forwardTransition.duration = resources.getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		// These enter and return transitions pair with the exit and reenter transitions set on the
		// phone-entry screen.
		enterTransition = forwardTransition
		val backwardTransition = MotionTransition(false)
		backwardTransition.duration = resources.getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		returnTransition = backwardTransition
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.toolbar.setNavigationIcon(cards.baranka.R.drawable.ic_back)
	}

	// The screen's component, under the program's (hand-wired, no Hilt in this build).
	fun generatedComponent(): Any = FragmentComponentImpl((requireActivity().application as ComponentProvider).component() as AppComponentImpl)

	/**
	 * The lazy is typed OtpViewModel, so this cast, and the one below, always succeeds.
	 */
	override val viewModel: BaseViewModel
		get() = viewModelLazy.value as OtpViewModel

	override val confirmationViewModel: OtpViewModel
		get() = viewModelLazy.value as OtpViewModel

	override fun handleSideEffect(sideEffect: Any) {
		// Throws ClassCastException if anything other than an OtpSideEffect arrives; PinRequired
		// and DeliveryHelpShow are compared by equality.
		val effect = sideEffect as OtpSideEffect
		if (effect == PinRequired) {
			// The keyboard is hidden before navigating, so it does not stay open over the PIN
			// screen.
			requireView().hideKeyboard()
			findNavController().navigateTo(cards.baranka.R.id.action_otpConfirmationFragment_to_pinCreateFragment)
			return
		}
		if (effect == DeliveryHelpShow) {
			// A theme override of 0 keeps the context's default dialog theme; the null positive
			// listener means that button only closes the dialog.
			val dialogBuilder = MaterialAlertDialogBuilder(requireContext(), 0)
			dialogBuilder.setTitle(cards.baranka.R.string.auth_otp_confirmation_delivery_help_title)
			dialogBuilder.setMessage(cards.baranka.R.string.auth_otp_confirmation_delivery_help_message)
			dialogBuilder.setPositiveButton(cards.baranka.R.string.auth_otp_confirmation_delivery_help_positive, null)
			dialogBuilder.show()
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Injects the navigator only on the first attach.
		if (!injected) {
			injected = true
			// Runs after super.onAttach, so requireActivity succeeds; it throws if the application
			// is not a ComponentProvider.
			navigator = (generatedComponent() as FragmentComponentImpl).otpNavigatorProvider.get()
		}
	}

}
