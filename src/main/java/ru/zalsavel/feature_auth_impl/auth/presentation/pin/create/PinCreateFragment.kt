/*
 * PIN creation step of sign-in. A custom keypad fills a four-digit PIN field, and each change of
 * the PIN goes to PinCreateViewModel.pinChanged. ModelWatcher enables or hides the keypad and
 * field from PinCreateState. Side effects open the company selector, the main screen or the
 * personal-data agreements, or reset the PIN and show a toast on failure. Screens opened through
 * the navigator report back through fragment results under string keys, and these turn into
 * companySelectorClosed or companySelectorLeft calls.
 */
package ru.zalsavel.feature_auth_impl.auth.presentation.pin.create

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import android.widget.Toast

import base.MviFragment

import di.PinCreateNavigator

import kotlin.LazyThreadSafetyMode

import com.badoo.mvicore.ModelWatcher

import org.orbitmvi.orbit.viewmodel.observe

import pincreate.PinCreateState
import pincreate.PinCreateViewModel

import ru.zalsavel.feature_auth_impl.databinding.FragmentPinBinding

import core.ViewModelDelegate

import extensions.setupWindow

import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import application.AppComponentImpl
import by.kirich1409.viewbindingdelegate.viewBinding
import di.FragmentComponentImpl
import providers.ComponentProvider
import transition.MotionTransition

class PinCreateFragment : MviFragment(cards.baranka.R.layout.fragment_pin_wallet2) {

	lateinit var navigator: PinCreateNavigator

	lateinit var modelWatcher: ModelWatcher<PinCreateState>

	override val viewModel: PinCreateViewModel by run {
		val ownerProducer = { this }
		val owner = lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
		// owner.value is this fragment, the ViewModel's store owner.
		ViewModelDelegate(this, PinCreateViewModel::class.java, owner.value)
	}

	val binding: FragmentPinBinding by viewBinding({ view: View ->
		FragmentPinBinding.bind(view)
	})

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setupWindow(requireActivity())
		val forwardTransition = MotionTransition(true)
		forwardTransition.duration = resources.getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		enterTransition = forwardTransition
		val backwardTransition = MotionTransition(false)
		backwardTransition.duration = resources.getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		returnTransition = backwardTransition
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Set on every view creation, not in onAttach; it must be assigned before the result
		// listeners and side effects below call navigator.
		navigator = (generatedComponent() as FragmentComponentImpl).pinCreateNavigator(this)
		binding.run {
			// The PIN is exactly four digits.
			pinEditText.length = 4
			pinKeyboard.setKeyboardClickListener { pinEditText.onKeyboardClicked(it) }
			// The keypad's end key deletes the last entered digit.
			pinKeyboard.setEndKeyboard(cards.baranka.R.drawable.ic_delete) { pinEditText.onDeleteClicked() }
			pinEditText.setOnTextChangesListener { viewModel.pinChanged(it) }
		}

		// Each watched state field re-renders only its part of the screen when it changes.
		val watchers = ModelWatcher.Builder<PinCreateState>()
		val childWatchers = HashMap<Any, Any>()
		watchers.watch(PinCreateState::isLoading, { isLoading: Boolean ->
			binding.pinKeyboard.isEnabled = !isLoading
		})
		// Both isRequested and isComplete set pinEditText.isEnabled, so the field shows whichever
		// of these watchers ran last.
		watchers.watch(PinCreateState::isRequested, { isRequested: Boolean ->
			binding.pinEditText.isEnabled = isRequested
		})
		// While a repeat is requested, the keypad is hidden.
		watchers.watch(PinCreateState::isRepeatRequested, { isRepeatRequested: Boolean ->
			binding.pinKeyboard.isVisible = !isRepeatRequested
		})
		watchers.watch(PinCreateState::isComplete, { isComplete: Boolean ->
			binding.pinEditText.isEnabled = !isComplete
		})
		modelWatcher = watchers.build()

		// The lateinit modelWatcher is already built at this point; the subscription follows the
		// view lifecycle.
		viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)

		// For example, a result that contains companyId counts as a closed selector, while a
		// result without it counts as leaving the selector and also clears the typed PIN.
		setFragmentResultListener("pinCreateCompaniesRequestKey") { _, result ->
			// Left without a company: the PIN is typed again, which checks again.
			if (result.containsKey("companyId")) viewModel.companySelectorClosed() else viewModel.companySelectorLeft().also { binding.pinEditText.reset() }
		}
		// Any companyResult reopens the selector; its payload is not read.
		setFragmentResultListener("companyResult") { _, _ ->
			navigator.openSelectedCompanySelector()
		}
		// Both agreement-signed results are treated the same as closing the company selector.
		setFragmentResultListener("PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY") { _, _ ->
			viewModel.companySelectorClosed()
		}
		setFragmentResultListener("AGENT_AGREEMENTS_SIGNED_RESULT_KEY") { _, _ ->
			viewModel.companySelectorClosed()
		}
	}

	// The screen's component, under the program's (hand-wired, no Hilt in this build).
	fun generatedComponent(): Any = FragmentComponentImpl((requireActivity().application as ComponentProvider).component() as AppComponentImpl)

	private fun handleSideEffect(sideEffect: PinCreateEffect) {
		when (sideEffect) {
			PinCreateEffect.NoCompanies -> navigator.openSelectedCompanySelector()
			// Uses plain navigate, unlike the safe variant on the other screens.
			PinCreateEffect.TermsAccepted -> findNavController().navigate(cards.baranka.R.id.action_pinCreateFragment_to_mainFragment)
			PinCreateEffect.TermsNotAccepted -> findNavController().navigate(cards.baranka.R.id.action_pinCreateFragment_to_personalDataAgreementsFragment)
			is PinCreateEffect.CheckFailed -> {
				binding.pinEditText.reset()
				// A null message falls back to the no-connection string; the PIN is cleared first
				// so it can be typed again.
				Toast.makeText(requireContext(), sideEffect.message ?: getString(cards.baranka.R.string.error_no_connection), Toast.LENGTH_LONG).show()
			}
		}
	}

	/**
	 * Reports the back press as not handled here.
	 */
	override fun isBackHandled(): Boolean {
		return false
	}

}
