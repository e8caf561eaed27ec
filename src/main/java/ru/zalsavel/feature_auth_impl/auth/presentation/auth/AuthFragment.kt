package ru.zalsavel.feature_auth_impl.auth.presentation.auth

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import auth.AuthState
import auth.AuthViewModel

import base.MviFragment

import clicks.setSafeClickListener

import di.AuthNavigator

import kotlin.LazyThreadSafetyMode

import n5.c_2

import observing.render

import ru.zalsavel.feature_auth_impl.databinding.FragmentAuthBinding

import s4.k_2

import views.applyMarkdown

import window.prepareWindow

class AuthFragment : MviFragment(21) {

	lateinit var navigator: AuthNavigator

	/**
	 * The owner lazy uses LazyThreadSafetyMode.NONE, so the view model should first be read from
	 * one thread, because concurrent first reads could run the producer twice.
	 */
	override val viewModel: AuthViewModel by run {
		val factoryProducer = { c() }
		val ownerProducer = { this }
		val owner = ik.d_2.B(LazyThreadSafetyMode.NONE) { ownerProducer() }
		cb0.f_2(
			AuthViewModel::class,
			{ owner.value.viewModelStore },
			factoryProducer,
			{ owner.value.defaultViewModelCreationExtras },
		)
	}

	val binding: FragmentAuthBinding by com.bumptech.glide.c_2.f0(this) { view: View ->
		FragmentAuthBinding.bind(view)
	}

	override fun A(savedInstanceState: Bundle?) {
		super.A(savedInstanceState)
		S().prepareWindow()
		val forwardTransition = ha.d_2(true)
		// Both transitions take their duration from the same integer resource, widened to Long.
		forwardTransition.c = o().getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		i().i = forwardTransition
		val backwardTransition: a4.w_2 = ha.d_2(false)
		backwardTransition.c = o().getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		i().j = backwardTransition
	}

	override fun O(view: View, savedInstanceState: Bundle?) {
		super.O(view, savedInstanceState)
		binding.run {
			phoneNumberInput.postDelayed({ phoneNumberInput.focus() }, 300L)
			// Both listener arguments are ignored, so any country change sends
			// SelectedCountry(false).
			phoneNumberInput.setOnPhoneCountryChangeListener { _, _ ->
				event(AuthViewModel.Event.SelectedCountry(false))
			}
			phoneNumberInput.setOnPhoneNumberChangeListener {
				event(AuthViewModel.Event.SetPhoneNumber(it))
			}
			phoneNumberInput.setHint(cards.baranka.R.string.auth_phone_hint)
			continueButton.setSafeClickListener(viewModel::onContactsClicked)
			continueInitialButton.setSafeClickListener(viewModel::onContinueClicked)
			// Only this button turns keyboardHideableOnClick off; continueButton keeps its
			// default.
			continueInitialButton.keyboardHideableOnClick = false
			agreementTextView.applyMarkdown(
				p(cards.baranka.R.string.auth_agreement), viewModel::onAgreementClicked
			)
		}

		// Each watched state field re-renders only its part of the screen when it changes.
		val switchers = k_2(14)
		switchers.n(AuthState::isLoading) { isLoading: Boolean ->
			binding.phoneNumberInput.isEnabled = !isLoading
		}
		switchers.n(AuthState::isContinueEnabled) { isEnabled: Boolean ->
			binding.continueInitialButton.isEnabled = isEnabled
		}
		switchers.n(AuthState::isContactsVisible) { isVisible: Boolean ->
			binding.continueButton.isVisible = isVisible
		}
		switchers.n(AuthState::isContinueVisible) { isVisible: Boolean ->
			binding.continueInitialButton.isVisible = isVisible
		}
		switchers.n(AuthState::isAgreementVisible) { isVisible: Boolean ->
			binding.agreementTextView.isVisible = isVisible
		}
		// Must be assigned before render below: the bound reference modelWatcher::invoke reads
		// this lateinit property when it is created and would throw if it were unset.
		modelWatcher = switchers.f()

		viewModel.render(
			q(),
			modelWatcher::invoke,
			::handleSideEffect,
			2,
		)
	}

	lateinit var modelWatcher: c_2

	private fun handleSideEffect(sideEffect: AuthEffect) {
	}

	override fun isBackHandled(): Boolean {
		return false
	}

}
