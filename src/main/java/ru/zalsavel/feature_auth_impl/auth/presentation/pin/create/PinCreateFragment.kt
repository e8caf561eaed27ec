package ru.zalsavel.feature_auth_impl.auth.presentation.pin.create

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import base.MviFragment

import di.PinCreateNavigator

import kotlin.LazyThreadSafetyMode

import n5.c_2

import observing.render

import pincreate.PinCreateState
import pincreate.PinCreateViewModel

import ru.zalsavel.feature_auth_impl.databinding.FragmentPinBinding

import s4.h_2

import window.prepareWindow

class PinCreateFragment : MviFragment(25) {

	lateinit var navigator: PinCreateNavigator

	lateinit var modelWatcher: c_2

	override val viewModel: PinCreateViewModel by run {
		val ownerProducer = { this }
		val owner = ik.d_2.B(LazyThreadSafetyMode.NONE) { ownerProducer() }
		// owner.value is this fragment, cast to tg.a_2; the cast throws if the fragment is not
		// one.
		h_2(this, PinCreateViewModel::class.java, owner.value as tg.a_2)
	}

	val binding: FragmentPinBinding by com.bumptech.glide.c_2.f0(this) { view: View ->
		FragmentPinBinding.bind(view)
	}

	override fun A(savedInstanceState: Bundle?) {
		super.A(savedInstanceState)
		S().prepareWindow()
		val forwardTransition = ha.d_2(true)
		forwardTransition.c = o().getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		Z(forwardTransition)
		val backwardTransition: a4.w_2 = ha.d_2(false)
		backwardTransition.c = o().getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		i().h = backwardTransition
	}

	override fun O(view: View, savedInstanceState: Bundle?) {
		super.O(view, savedInstanceState)
		binding.run {
			// The PIN field holds 4 digits. Keypad taps and delete go through pinEditText, whose
			// text changes reach the view model.
			pinEditText.length = 4
			pinKeyboard.setKeyboardClickListener { pinEditText.onKeyboardClicked(it) }
			pinKeyboard.setEndKeyboard(cards.baranka.R.drawable.ic_delete) { pinEditText.onDeleteClicked() }
			pinEditText.setOnTextChangesListener { viewModel.pinChanged(it) }
		}

		// Each watched state field re-renders only its part of the screen when it changes.
		val watchers = ArrayList<n5.b_2>()
		val childWatchers = HashMap<Any, Any>()
		val diffStrategy = n5.a_2.b
		watchers.add(n5.b_2(PinCreateState::isLoading, { isLoading: Boolean ->
			binding.pinKeyboard.isEnabled = !isLoading
		}, diffStrategy))
		// isRequested and isComplete both set pinEditText.isEnabled; when both change, the watcher
		// that runs last decides.
		watchers.add(n5.b_2(PinCreateState::isRequested, { isRequested: Boolean ->
			binding.pinEditText.isEnabled = isRequested
		}, diffStrategy))
		watchers.add(n5.b_2(PinCreateState::isRepeatRequested, { isRepeatRequested: Boolean ->
			binding.pinKeyboard.isVisible = !isRepeatRequested
		}, diffStrategy))
		watchers.add(n5.b_2(PinCreateState::isComplete, { isComplete: Boolean ->
			binding.pinEditText.isEnabled = !isComplete
		}, diffStrategy))
		// Must be assigned before render, which takes a bound reference to this lateinit property.
		modelWatcher = c_2(watchers, childWatchers)

		viewModel.render(q(), modelWatcher::invoke, ::handleSideEffect, 2)

		com.bumptech.glide.d_2.y(this, "pinCreateCompaniesRequestKey") { _, _ ->
			viewModel.companySelectorClosed()
		}
		// Unlike the other result keys, this one opens the company selector, so navigator must be
		// injected before such a result arrives.
		com.bumptech.glide.d_2.y(this, "companyResult") { _, _ ->
			navigator.openSelectedCompanySelector()
		}
		com.bumptech.glide.d_2.y(this, "PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY") { _, _ ->
			viewModel.companySelectorClosed()
		}
		com.bumptech.glide.d_2.y(this, "AGENT_AGREEMENTS_SIGNED_RESULT_KEY") { _, _ ->
			viewModel.companySelectorClosed()
		}
	}

	private fun handleSideEffect(sideEffect: PinCreateEffect) {
	}

	override fun isBackHandled(): Boolean {
		return false
	}

}
