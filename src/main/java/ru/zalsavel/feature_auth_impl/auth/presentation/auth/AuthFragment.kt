/*
 * Phone-number entry step of sign-in. Country and number changes go to AuthViewModel as events,
 * and the two buttons and the agreement links call its handlers directly. State comes back through
 * a ModelWatcher, which updates only the views whose watched fields changed. An OpenOtp side
 * effect moves to the OTP confirmation screen with the phone and hash in a bundle. Transitions are
 * set in onCreate, so leaving this screen and returning to it are animated.
 */
package ru.zalsavel.feature_auth_impl.auth.presentation.auth

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import by.kirich1409.viewbindingdelegate.viewBinding

import base.MviFragment

import clicks.setSafeClickListener

import navigation.navigateSafe

import di.AuthNavigator

import kotlin.LazyThreadSafetyMode

import com.badoo.mvicore.ModelWatcher

import org.orbitmvi.orbit.viewmodel.observe

import ru.zalsavel.feature_auth_impl.databinding.FragmentAuthBinding

import transition.MotionTransition

import views.applyMarkdown

import extensions.setupWindow

class AuthFragment : MviFragment(cards.baranka.R.layout.fragment_auth_wallet2) {

	lateinit var navigator: AuthNavigator

	/**
	 * The view model is created on first read, in this fragment's own ViewModelStore, with the
	 * default factory and creation extras, so the same instance lasts as long as that store.
	 */
	override val viewModel: AuthViewModel by run {
		val factoryProducer = { defaultViewModelProviderFactory }
		val ownerProducer = { this }
		val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
		androidx.lifecycle.ViewModelLazy(
			AuthViewModel::class,
			{ owner.value.viewModelStore },
			factoryProducer,
			{ owner.value.defaultViewModelCreationExtras },
		)
	}

	/**
	 * Bound from the fragment's root view, so it is usable only while that view exists.
	 */
	val binding: FragmentAuthBinding by viewBinding({ view: View ->
		FragmentAuthBinding.bind(view)
	})

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setupWindow(requireActivity())
		// The exit transition plays when moving forward to the OTP screen and the reenter
		// transition plays when coming back; both use the large motion duration resource.
		val forwardTransition = MotionTransition(true)
		forwardTransition.duration = resources.getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		exitTransition = forwardTransition
		val backwardTransition = MotionTransition(false)
		backwardTransition.duration = resources.getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		reenterTransition = backwardTransition
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.run {
			phoneNumberInput.postDelayed({ phoneNumberInput.focus() }, 300L)
			// The chosen country is ignored: every change sends the same SelectedCountry(false)
			// event.
			phoneNumberInput.setOnPhoneCountryChangeListener { _ ->
				event(AuthViewModel.Event.SelectedCountry(false))
			}
			phoneNumberInput.setOnPhoneNumberChangeListener { _, number ->
				event(AuthViewModel.Event.SetPhoneNumber(number))
			}
			phoneNumberInput.setHint(cards.baranka.R.string.auth_phone_hint)
			// The two buttons lead to different handlers: continueButton goes to onContactsClicked
			// and continueInitialButton goes to onContinueClicked.
			continueButton.setSafeClickListener(viewModel::onContactsClicked)
			continueInitialButton.setSafeClickListener(viewModel::onContinueClicked)
			continueInitialButton.keyboardHideableOnClick = false
			// Links in the markdown agreement text are routed to onAgreementClicked.
			agreementTextView.applyMarkdown(
				getString(cards.baranka.R.string.auth_agreement), viewModel::onAgreementClicked
			)
		}

		// Each watched state field re-renders only its part of the screen when it changes.
		val switchers = ModelWatcher.Builder<AuthState>()
		switchers.watch(AuthState::isLoading) { isLoading: Boolean ->
			binding.phoneNumberInput.isEnabled = !isLoading
		}
		switchers.watch(AuthState::isContinueEnabled) { isEnabled: Boolean ->
			binding.continueInitialButton.isEnabled = isEnabled
		}
		switchers.watch(AuthState::isContactsVisible) { isVisible: Boolean ->
			binding.continueButton.isVisible = isVisible
		}
		switchers.watch(AuthState::isContinueVisible) { isVisible: Boolean ->
			binding.continueInitialButton.isVisible = isVisible
		}
		switchers.watch(AuthState::isAgreementVisible) { isVisible: Boolean ->
			binding.agreementTextView.isVisible = isVisible
		}
		// The watcher must be built before observe, because the bound reference
		// modelWatcher::invoke reads this lateinit property, which would throw if it were still
		// unset.
		modelWatcher = switchers.build()

		// Tied to viewLifecycleOwner, so a recreated view gets a new watcher and a new
		// subscription.
		viewModel.observe(
			viewLifecycleOwner,
			state = modelWatcher::invoke,
			sideEffect = ::handleSideEffect,
		)
	}

	lateinit var modelWatcher: ModelWatcher<AuthState>

	/**
	 * Only OpenOtp is acted on; every other effect is dropped.
	 */
	private fun handleSideEffect(sideEffect: AuthEffect) {
		if (sideEffect is AuthEffect.OpenOtp) findNavController().navigateSafe(
			cards.baranka.R.id.action_authFragment_to_otpConfirmationFragment, bundleOf("phone" to sideEffect.phone, "hash" to sideEffect.hash)
		)
	}

	/**
	 * Reports the back press as not handled here.
	 */
	override fun isBackHandled(): Boolean {
		return false
	}

}
