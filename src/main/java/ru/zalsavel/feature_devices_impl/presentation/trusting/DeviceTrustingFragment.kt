/*
 * Shows a device's trust request and lets the user approve or reject it. Button clicks go to the
 * view model, which publishes state and one-off effects. States pass through a ModelWatcher that
 * updates only the views whose field changed, and effects show errors or finish the activity. Back
 * presses are swallowed while the view exists.
 */
package ru.zalsavel.feature_devices_impl.presentation.trusting

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels

import base.BaseFragment

import com.badoo.mvicore.ModelWatcher.Builder as ModelWatcherBuilder
import cards.baranka.R

import by.kirich1409.viewbindingdelegate.viewBinding

import ext.onClickWithDebounce as onClickDebounce

import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory

import org.orbitmvi.orbit.viewmodel.observe

import ru.zalsavel.feature_devices_impl.databinding.FragmentDeviceTrustingBinding

import com.badoo.mvicore.ModelWatcher

class DeviceTrustingFragment : BaseFragment<DeviceTrustingViewModel>(R.layout.fragment_device_trusting) {

    /**
     * Must be assigned before viewModel is first read, because the viewModels delegate builds the
     * view model from this factory.
     */
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var modelWatcher: ModelWatcher<DeviceTrustingState>

    val isFullScreen: Boolean = false

    override val viewModel: DeviceTrustingViewModel by viewModels { viewModelFactory }
    private val baseViewModel get() = viewModel

    private val binding by viewBinding(FragmentDeviceTrustingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            approveButton.onClickDebounce(baseViewModel::onApproveClicked)
            rejectButton.onClickDebounce(baseViewModel::onRejectClicked)
        }
        // Bound to viewLifecycleOwner, so each recreated view registers a fresh callback and the
        // old one is removed along with its view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Back presses are consumed without leaving the screen.
                override fun handleOnBackPressed() = Unit
            })
        modelWatcher = ModelWatcherBuilder<DeviceTrustingState>().apply {
            watch(DeviceTrustingState::deviceName) { deviceName ->
                binding.deviceNameText.text = deviceName
            }
            watch(DeviceTrustingState::os) { os ->
                binding.osText.text = os
            }
            watch(DeviceTrustingState::location) { location ->
                binding.locationText.text = location
            }
            watch(DeviceTrustingState::loginDate) { loginDate ->
                binding.loginDateText.text = loginDate
            }
            // Both buttons are enabled only in NONE; during APPROVING or REJECTING both are
            // disabled, so a second request cannot be started from the screen.
            watch(DeviceTrustingState::loadingState) { loadingState ->
                binding.approveButton.isEnabled = loadingState == DeviceTrustingState.LoadingState.NONE
                binding.rejectButton.isEnabled = loadingState == DeviceTrustingState.LoadingState.NONE
            }
        }.build()
        // Each new state goes to the watcher and each side effect to handleSideEffect, with
        // collection scoped to the view lifecycle.
        baseViewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect,
        )
    }

    private fun handleSideEffect(effect: DeviceTrustingEffect) {
        when (effect) {
            is DeviceTrustingEffect.ShowToastError -> {
                showToast(effect.value)
            }
            is DeviceTrustingEffect.ShowDialogError -> {
                showErrorDialog(effect.value)
            }
            is DeviceTrustingEffect.Finish -> {
                // Finish closes the whole host activity, not just this fragment.
                requireActivity().finish()
            }
        }
    }

}
