/*
 * Shows the phone sign-in screen, with a RequisiteCreationViewModel built from the
 * isAccountDeleted argument behind it. User input goes one way, as calls on the view model. State
 * comes back through a ModelWatcher that runs a callback only for the part of AuthState it
 * selects. One-off effects come back through handleSideEffect, which navigates. The watcher is
 * built before observe is called, because observe hands every state to it.
 */
package ru.selvotec.feature_auth_impl.auth.presentation.auth

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.parseAsHtml
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import auth.AuthState
import auth.BaseOrbitFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import extensions.setOnSingleClickListener
import extensions.setupWindow
import androidx.navigation.fragment.findNavController
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.feature_auth_impl.databinding.FragmentAuthBinding
import transition.MotionTransition
import viewmodel.OrbitViewModelFactory
import com.badoo.mvicore.ModelWatcher

internal class AuthFragment : BaseOrbitFragment(R.layout.fragment_auth) {

    /**
     * Must be set before viewModel is first read, because the factory lambda below calls it at
     * that moment.
     */
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    private val binding by viewBinding(FragmentAuthBinding::bind)

    /**
     * Runs lazily on first access. requireArguments throws if the fragment has no arguments, and a
     * missing isAccountDeleted key reads as false.
     */
    private val viewModel by viewModels<RequisiteCreationViewModel> {
        val isAccountDeleted = requireArguments().getBoolean("isAccountDeleted")
        OrbitViewModelFactory { viewModelFactory.create(isAccountDeleted) }
    }
    /**
     * The base class reaches the view model through this property, which also makes the lazy
     * creation happen.
     */
    override val viewModelLazy: RequisiteCreationViewModel get() = viewModel
    lateinit var modelWatcher: ModelWatcher<AuthState>

    override val injectToActivityHierarchy = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow(requireActivity())
        // Exit plays forward when another screen covers this one, and reenter plays backward when
        // the user comes back to it. Both take their duration from the same resource.
        exitTransition =
            MotionTransition(isForward = true).apply {
                duration =
                    resources.getInteger(R.integer.motion_animation_duration_large).toLong()
            }
        reenterTransition =
            MotionTransition(isForward = false).apply {
                duration =
                    resources.getInteger(R.integer.motion_animation_duration_large).toLong()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The 300 ms delay is posted on the phone input's own handler, so it runs on the main
        // thread after layout.
        binding.pniAuthPhoneNumber.postDelayed(
            {
                // Активируем поле ввода номера после отрисовки экрана
                view.findViewById<View>(R.id.pniAuthPhoneNumber).requestFocus()
            },
            300L
        )

        with(binding) {
            pniAuthPhoneNumber.apply {
                setOnPhoneCountryChangeListener { viewModelLazy.forwardCountryChange(it) }
                // The validity flag and the number travel together, so the view model can decide
                // the continue button's state from one call.
                setOnPhoneNumberChangeListener { valid, number -> viewModelLazy.forwardPhoneNumberChange(valid, number) }
            }
            btnAuthContacts.setOnSingleClickListener { viewModelLazy.to_dashboard() }
            tvAuthLicense.setOnSingleClickListener { viewModelLazy.to_licenses() }
            btnAuthContinue.setOnSingleClickListener { viewModelLazy.forwardStartRegistration() }
            // The string resource holds markup, and parseAsHtml turns it into styled text.
            tvAuthLicense.text = getString(R.string.auth_license)
                .parseAsHtml()
        }

        modelWatcher = ModelWatcher.Builder<AuthState>().apply {
            watch({ it.contacts }) { button ->
                binding.btnAuthContacts.text = getString(button.textResId)
                // When textColorResId is null, the button keeps its current colours. Otherwise the
                // stroke and the text get the same colour.
                button.textColorResId?.let {
                    with(binding.btnAuthContacts) {
                        strokeColor = ColorStateList.valueOf(
                            ContextCompat.getColor(context, it)
                        )
                        setTextColor(
                            ContextCompat.getColor(context, it)
                        )
                    }
                }
            }
            watch({ it.country }) {
                binding.pniAuthPhoneNumber.setCountry(it)
            }
            watch({ it.number.phoneNumberState }) {
                binding.pniAuthPhoneNumber.setError(it)
            }
            watch({ it.number.lenMessageResId }) {
                binding.pniAuthPhoneNumber.setLenHint(getString(it))
            }
            // This callback and the isLoadTokenStatus one both write btnAuthContinue.isEnabled. If
            // both values change in one state, the callback that runs last decides it.
            watch({ it.number.isActiveButton }) {
                binding.btnAuthContinue.isEnabled = it
            }
            // While loading is true, the button is disabled and the progress overlay is shown.
            // When loading ends, the button is enabled again.
            watch({ it.number.isLoadTokenStatus }) {
                binding.btnAuthContinue.isEnabled = it.not()
                binding.layoutAuthProgress.root.isVisible = it
            }
        }.build()

        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed and starts
        // again with a new view.
        viewModelLazy.observe(
            lifecycleOwner = viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )
    }

    /**
     * The sent code opens its confirmation; contacts and licences open their screens.
     */
    private fun handleSideEffect(effect: AuthEffect) = when (effect) {
        is AuthEffect.OpenOtp -> findNavController().navigate(
            R.id.action_authFragment_to_otpConfirmationFragment, bundleOf("phone" to effect.phone, "hash" to effect.hash)
        )
        // Navigates by destination id instead of by action, unlike the OTP case.
        AuthEffect.OpenContacts -> findNavController().navigate(R.id.contactsFragment)
        AuthEffect.OpenLicenses -> findNavController().navigate(R.id.authTermsFragment)
    }
}
