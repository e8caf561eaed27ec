/*
 * Shows a screen where the user approves or rejects trusting a device, and forwards both button
 * taps to DeviceTrustingViewModel. The view model is created lazily through viewModelFactory,
 * which must be assigned before the view model is first read. Once the view exists, each state
 * emission goes through a ModelWatcher built with one handler per state type, and side effects go
 * to handleSideEffect. A DeviceTrustingBackCallback handles back presses.
 */
package ru.selvotec.feature_devices_impl.presentation.trusting

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import base.BaseOrbitFragment

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import extensions.onClick

import orbit.observe

import ru.selvotec.feature_devices_impl.databinding.FragmentDeviceTrustingBinding

import v3.ModelWatcher

import viewmodel.OrbitViewModelFactory

class DeviceTrustingFragment : BaseOrbitFragment(R.layout.fragment_device_trusting) {

    /**
     * This must be set from outside before viewModel is first accessed; otherwise reading this
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: DeviceTrustingViewModel.Factory

    private val viewModel: DeviceTrustingViewModel by viewModels {
        OrbitViewModelFactory { viewModelFactory.create() }
    }

    /**
     * The binding uses requireView(), so it may only be read while the fragment has a view.
     */
    private val binding by viewBinding { FragmentDeviceTrustingBinding.bind(requireView()) }

    private lateinit var modelWatcher: ModelWatcher<DeviceTrustingState>

    override fun provideViewModel() = viewModel

    override fun hasToolbar(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDeviceTrustingApprove.onClick(viewModel::onApproveClicked)
        binding.btnDeviceTrustingReject.onClick(viewModel::onRejectClicked)
        // The callback is registered with viewLifecycleOwner, so it is removed when this view is
        // destroyed rather than when the fragment is.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, DeviceTrustingBackCallback(true))
        // Each watched part of the state is routed to its own handler
        val watcherBuilder = ModelWatcher.Builder<DeviceTrustingState>()
        watcherBuilder.watch({ it is DeviceTrustingState.Loading }, LoadingHandler(this))
        watcherBuilder.watch({ it is DeviceTrustingState.Content }, ContentHandler(this))
        watcherBuilder.watch({ it is DeviceTrustingState.Rejected }, RejectedHandler(this))
        watcherBuilder.watch({ it is DeviceTrustingState.Error }, ErrorHandler(this))
        watcherBuilder.watch({ it is DeviceTrustingState.Approved }, ApprovedHandler(this))
        modelWatcher = watcherBuilder.build()
        // The bound reference modelWatcher::invoke reads modelWatcher right away, so the watcher
        // must be built before this call.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)
    }

}
