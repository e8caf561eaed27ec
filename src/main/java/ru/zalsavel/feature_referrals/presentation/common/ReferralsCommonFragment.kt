/*
 * Hosts a referral screen shell that shows only loading and error states and passes navigation
 * commands from its view model to the NavController. In onViewCreated it builds a ModelWatcher
 * that toggles the progress and error views when those state flags change. It then wires the retry
 * button to the view model and subscribes to state and side effects for the view lifecycle. Each
 * OpenScreen effect replaces the back stack through navigateTo.
 */
package ru.zalsavel.feature_referrals.presentation.common

import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions

import base.BaseFragment

import com.badoo.mvicore.ModelWatcher
import com.bumptech.glide.c_2

import org.orbitmvi.orbit.viewmodel.observe

import ru.zalsavel.feature_referrals.databinding.FragmentReferralsCommonBinding

import ui.setClickListener

class ReferralsCommonFragment : BaseFragment(27) {

    private val binding by c_2.f0(this, FragmentReferralsCommonBinding::bind)

    override val viewModel: ReferralsCommonViewModel by viewModels()

    private val navController: NavController by lazy { findNavController() }

    private lateinit var modelWatcher: ModelWatcher<ReferralsCommonState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before observe below, because the state callback invokes this lateinit
        // watcher. Rebuilding it for each view keeps it tied to the current binding.
        modelWatcher = com.badoo.mvicore.modelWatcher<ReferralsCommonState> {
            watch(ReferralsCommonState::isLoading) { binding.progressView.isVisible = it }
            watch(ReferralsCommonState::isError) { binding.errorView.isVisible = it }
        }

        binding.retryButton.setClickListener { viewModel.onRetryClick() }

        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect,
        )
    }

    override fun shouldShowToolbar(): Boolean = false

    private fun handleSideEffect(effect: ReferralsCommonEffect) {
        when (effect) {
            is ReferralsCommonEffect.OpenScreen -> navigateTo(effect.destinationId)
        }
    }

    // Opens the destination and drops everything up to and including the graph's start destination.
    fun navigateTo(@IdRes destination: Int) {
        // For example, with start A and stack A→B, navigating to C leaves only C on the stack.
        val navOptions = navOptions {
            popUpTo(navController.graph.startDestinationId) {
                inclusive = true
            }
        }

        navController.navigate(destination, null, navOptions)
    }
}
