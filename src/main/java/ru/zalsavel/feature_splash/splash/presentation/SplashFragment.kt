package ru.zalsavel.feature_splash.splash.presentation

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import base.BaseFragment

import cards.baranka.R

import dagger.hilt.android.AndroidEntryPoint

import ha.c_2
import ha.d_2
import ha.f_2

import mvi.observe

import ru.zalsavel.feature_splash.splash.presentation.mvi.SplashEffect

import splash.SplashViewModel

import statusbar.makeStatusBarTransparent

/**
 * Hilt needs this annotation for the viewModels() delegate to get a Hilt-built SplashViewModel.
 */
@AndroidEntryPoint
internal class SplashFragment : BaseFragment<SplashViewModel>(R.layout.fragment_splash) {
    override val viewModel: SplashViewModel by viewModels()

    override fun A(savedInstanceState: Bundle?) {
        super.A(savedInstanceState)

        makeStatusBarTransparent(S())
        // Transition combining two animator providers, lasting the large motion duration.
        Z(d_2(c_2(), f_2(true).apply {
            c = false
            a = 0.92f
        }).apply {
            c = o().getInteger(R.integer.motion_animation_duration_large).toLong()
        })
    }

    override fun O(view: View, savedInstanceState: Bundle?) {
        super.O(view, savedInstanceState)
        // No state handler is passed, so the splash reacts only to side effects.
        viewModel.observe(q(), sideEffect = ::handleSideEffect)
    }

    private fun handleSideEffect(effect: SplashEffect) {
        when (effect) {
            is SplashEffect.Loaded -> {
                // Only the Loaded effect leaves the splash, and the destination comes from the
                // Safe Args generated Directions class.
                findNavController().navigate(SplashFragmentDirections.actionSplashFragmentToNavDestination())
            }
        }
    }
}
