/*
 * Shows the splash screen. It fades in on entry and watches the SplashViewModel's side effects
 * once its view exists. When the Loaded effect arrives, it navigates to the sign-in screen. The
 * view model does the session check, and this fragment only reacts to the result.
 */
package ru.selvotec.feature_splash.splash.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import base.BaseOrbitViewModel
import cards.baranka.R
import androidx.navigation.fragment.findNavController
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.feature_splash.splash.presentation.mvi.SplashEffect
import ru.selvotec.feature_splash.splash.presentation.mvi.SplashViewModel
import com.google.android.material.transition.MaterialFadeThrough as FadeThrough
import ui.prepare

internal class SplashFragment : BaseFragment(R.layout.fragment_splash) {

    private val viewModel: SplashViewModel by viewModels()

    override fun getViewModel(): BaseOrbitViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().prepare()
        // The fade-through enter transition takes its duration from an integer resource, converted
        // to Long because transition durations are Long milliseconds.
        enterTransition = FadeThrough().apply {
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties collection to the view's lifecycle rather than
        // the fragment's, since the fragment can outlive its view.
        viewModel.observe(viewLifecycleOwner, sideEffect = ::handleSideEffect)
    }

    /**
     * Loaded leaves the splash for the sign-in.
     */
    private fun handleSideEffect(effect: SplashEffect) = when (effect) {
        SplashEffect.Loaded -> findNavController().navigate(R.id.action_splashFragment_to_authFragment)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
