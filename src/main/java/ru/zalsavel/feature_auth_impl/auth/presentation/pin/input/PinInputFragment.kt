/*
 * Runs a four-digit PIN screen on top of PinInputViewModel. Keypad taps go into the PIN field, and
 * its text changes are dispatched as Input actions. The logout button and results posted by other
 * screens under the companion keys are dispatched as Click actions, each with a fixed string.
 * State comes back through a ModelWatcher that updates only the views whose fields changed.
 * Effects reset or shake the field, or navigate away. The watcher is rebuilt in every
 * onViewCreated before observing starts.
 */
package ru.zalsavel.feature_auth_impl.auth.presentation.pin.input

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.core.view.isVisible

import ru.tinkoff.core.components.uikit.onboardingflow.AccessorySlot

import base.BaseFragment

import cards.baranka.R

import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.badoo.mvicore.ModelWatcher

import host.prepareHost

import kotlin.LazyThreadSafetyMode

import org.orbitmvi.orbit.viewmodel.observe

import pininput.PinInputViewModel

import core.ViewModelDelegate

import ru.zalsavel.feature_auth_impl.databinding.FragmentPinBinding

import transition.ScaleTransition


internal class PinInputFragment : BaseFragment<PinInputViewModel>(R.layout.fragment_pin_input) {

    override fun shouldBlockBack(): Boolean = false

    lateinit var bindingFactory: AccessorySlot

    // The owner is resolved once, when the delegate is created
    override val viewModel: PinInputViewModel by run {
        val ownerProducer = { this }
        val owner by lazy(LazyThreadSafetyMode.NONE) { ownerProducer() }
        ViewModelDelegate(this, PinInputViewModel::class.java, owner)
    }

    private val binding by viewBinding(FragmentPinBinding::bind)

    private val args by lazy { requireArguments() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareHost(requireActivity())
        // Enter scales with ScaleTransition(true) and return with ScaleTransition(false), both
        // using the large motion duration from resources widened to Long; they are set here,
        // before any view exists, so they are ready when the fragment first appears.
        val scaleTransition = ScaleTransition(true)
        scaleTransition.duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        enterTransition = scaleTransition
        val reverseScaleTransition = ScaleTransition(false)
        reverseScaleTransition.duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        returnTransition = reverseScaleTransition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            pinInput.setLength(4)

            // Keypad taps only reach the PIN field; the view model hears of them through the
            // text-change listener set below, which is the single path from keypad to Input
            // actions.
            pinKeyboard.setKeyboardClickListener { pinInput.onKeyClick(it) }

            val logoutText = pinKeyboard.makeLeftCustomButton(
                text = getString(R.string.pin_input_logout),
                style = R.style.TextAppearance_Jump_PinExit
            ) { viewModel.dispatch(PinInputAction.Click("exit")) }

            // Clearing the slot first leaves the logout text as its only child, filling the slot
            // in both directions.
            pinKeyboard.leftCustomButtonContainer.removeAllViews()
            pinKeyboard.leftCustomButtonContainer.addView(
                logoutText,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            pinInput.setOnTextChangesListener { viewModel.dispatch(PinInputAction.Input(it)) }
        }

        // Each callback runs only when its selected value differs from the previous state's; a
        // fresh watcher has no previous state, so the first state after view creation sets every
        // watched view.
        val watcherBuilder = ModelWatcher.Builder<PinInputState>()
        watcherBuilder.watch(PinInputState::learnGreeting) { binding.learnGreeting.isVisible = it }
        watcherBuilder.watch(PinInputState::loading) { binding.loading.isVisible = it }
        watcherBuilder.watch(PinInputState::pinStatus) { binding.pinStatus.text = it }
        watcherBuilder.watch(PinInputState::connectionOnline) { binding.connectionOnline.isVisible = it }
        // Both values are watched together and handled by one callback
        val onlineMultiCompany = PinInputState::connectionOnlineMultiCompany
        val simple = PinInputState::connectionSimple
        // Because the selector returns a Pair, a change in either flag, e.g. from (true, false) to
        // (true, true), reruns the callback, which then sets both views.
        val combinedSelector = { state: PinInputState -> onlineMultiCompany.get(state) to simple.get(state) }
        val combinedCallback = { values: Pair<Boolean, Boolean> ->
            binding.connectionOnlineMultiCompany.isVisible = values.first
            binding.connectionSimple.isVisible = values.second
        }
        // One watch takes both flags, as one Pair.
        watcherBuilder.watch(combinedSelector, combinedCallback)
        watcherBuilder.watch(PinInputState::connectionSimpleMultiCompany) {
            binding.connectionSimpleMultiCompany.isVisible = it
        }
        watcherBuilder.watch(PinInputState::inputDisabled) { binding.pinKeyboard.isEnabled = !it }
        // This must be assigned before the next line, because the bound reference
        // modelWatcher::invoke reads the lateinit property there and would throw if it were unset.
        modelWatcher = watcherBuilder.build()

        // Tied to viewLifecycleOwner, so states and effects stop with the view and each new view
        // gets its own subscription feeding the new watcher.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)

        // Each listener ignores the key and bundle it gets and forwards a fixed Click; registering
        // again for the same key replaces the old listener, so view recreation does not stack
        // them.
        setFragmentResultListener(COMPANIES_AVAILABLE_RESULT_KEY) { _, _ ->
            viewModel.dispatch(PinInputAction.Click("companiesAvailable"))
        }
        setFragmentResultListener(RESULT_COMPANY_KEY) { _, _ ->
            viewModel.dispatch(PinInputAction.Click("companyResult"))
        }
        setFragmentResultListener(RESULT_PERSONAL_DATA_AGREEMENTS_SIGNED_KEY) { _, _ ->
            viewModel.dispatch(PinInputAction.Click("personalDataAgreementSigned"))
        }
        setFragmentResultListener(RESULT_AGENT_AGREEMENTS_SIGNED_KEY) { _, _ ->
            viewModel.dispatch(PinInputAction.Click("agentAgreementSigned"))
        }
    }

    /**
     * InputDestroyed and ResetPinInput both clear the input; the right PIN opens the main screen, leaving opens
     * the sign-in.
     */
    private fun handleSideEffect(effect: PinInputEffect) {
        when (effect) {
            PinInputEffect.InputDestroyed -> kotlin.run {
                binding.pinInput.reset()
            }
            // Shake only animates the field and keeps the entered digits; clearing comes through
            // ResetPinInput or InputDestroyed.
            PinInputEffect.Shake -> kotlin.run {
                binding.pinInput.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_shake_horizontally
                    )
                )
            }
            PinInputEffect.ResetPinInput -> kotlin.run {
                binding.pinInput.reset()
            }
            PinInputEffect.Unlocked -> findNavController().navigate(R.id.mainFragment)
            PinInputEffect.LoggedOut -> findNavController().navigate(R.id.authFragment)
        }
    }

    /**
     * Holds the watcher from the latest onViewCreated; reading it before the first view is created
     * throws.
     */
    lateinit var modelWatcher: ModelWatcher<PinInputState>

    /**
     * A screen must post its result under exactly one of these strings to reach the matching
     * listener in onViewCreated.
     */
    companion object {
        const val COMPANIES_AVAILABLE_RESULT_KEY = "pinInputCompaniesRequestKey"
        const val RESULT_COMPANY_KEY = "companyResult"
        const val RESULT_PERSONAL_DATA_AGREEMENTS_SIGNED_KEY =
            "PERSONAL_DATA_AGREEMENTS_SIGNED_RESULT_KEY"
        const val RESULT_AGENT_AGREEMENTS_SIGNED_KEY = "AGENT_AGREEMENTS_SIGNED_RESULT_KEY"
    }
}
