/*
 * Splash screen that prepares the host activity and fades in on entry. It then waits on
 * SplashViewModel side effects and navigates onward once Loaded arrives.
 */
package ru.zalsavel.feature_splash.splash.presentation

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import base.BaseFragment

import cards.baranka.R

import dagger.hilt.android.AndroidEntryPoint

import com.google.android.material.transition.MaterialFadeThrough

import org.orbitmvi.orbit.viewmodel.observe

import ru.selvotec.feature_splash.splash.presentation.mvi.SplashEffect

import ru.selvotec.feature_splash.splash.presentation.mvi.SplashViewModel

import ui.prepare

@AndroidEntryPoint
internal class SplashFragment : BaseFragment<SplashViewModel>(R.layout.fragment_splash) {
    override val viewModel: SplashViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireActivity().prepare()
        // Transition combining two animator providers, lasting the large motion duration.
        enterTransition = MaterialFadeThrough().apply {
            // The duration comes from an integer resource and is widened to Long, the type
            // Transition durations use.
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only side effects are observed, and they are observed against viewLifecycleOwner, so
        // collection is tied to the view rather than the fragment.
        viewModel.observe(viewLifecycleOwner, sideEffect = ::handleSideEffect)
    }

    private fun handleSideEffect(effect: SplashEffect) {
        when (effect) {
            is SplashEffect.Loaded -> {
                // Uses the generated SplashFragmentDirections action; findNavController throws if
                // this fragment is not hosted by a navigation controller.
                findNavController().navigate(SplashFragmentDirections.actionSplashFragmentToNavDestination())
            }
        }
    }
}
