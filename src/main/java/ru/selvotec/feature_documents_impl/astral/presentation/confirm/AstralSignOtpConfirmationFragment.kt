/*
 * Shows an OTP confirmation screen whose view model reports the outcome through side effects, both
 * exposed through one view model instance. On success it hides the keyboard, posts an empty
 * fragment result and closes; on error it shows a message and also closes.
 */
package ru.selvotec.feature_documents_impl.astral.presentation.confirm

import alerts.showDefaultErrorWithText
import android.os.Bundle
import androidx.fragment.app.viewModels
import banner.AlertBanner
import yt.ConfirmationFragment as BaseFragment
import cards.baranka.R
import base.BaseOrbitViewModel
import utils.KeyboardUtils
import base.BaseOrbitViewModel as BaseViewModel

class AstralSignOtpConfirmationFragment : BaseFragment() {

    private val viewModel: AstralSignOtpConfirmationViewModel by viewModels()

    /**
     * Both base-class properties return this same instance, so the orbit and base logic share one
     * state.
     */
    override val orbitViewModel: BaseOrbitViewModel
        get() = viewModel

    override val baseViewModel: BaseViewModel
        get() = viewModel

    override fun handleSideEffect(sideEffect: Any) {
        // An effect of any other type fails this cast with a ClassCastException.
        val effect = sideEffect as AstralSignOtpConfirmationSideEffect
        when (effect) {
            is AstralSignOtpConfirmationSideEffect.Confirmed -> {
                KeyboardUtils.hideKeyboard(requireView())
                // The caller is notified under the key passed in the "requestId" argument; a
                // missing key throws here.
                requireActivity().supportFragmentManager.setFragmentResult(
                    requireArguments().getString("requestId")!!,
                    Bundle.EMPTY
                )
                navigator.close()
            }

            is AstralSignOtpConfirmationSideEffect.ShowError -> {
                if (effect.message.isEmpty()) {
                    // No message from the server: show a generic error banner
                    val builder = AlertBanner.Builder(requireActivity())
                    val config = builder.config
                    config.text = getString(R.string.error_server)
                    config.backgroundColor = R.color.coralRed
                    config.textColor = R.color.white
                    config.duration = 4000L
                    builder.show()
                } else {
                    requireActivity().showDefaultErrorWithText(effect.message, cancelable = true)
                }

                // The screen closes after either kind of error.
                navigator.close()
            }
        }
    }
}
