/*
 * Shows the OTP confirmation screen for simple signing of one SignDocument, read from the fragment
 * arguments. It builds SimpleSignOtpConfirmationViewModel through an injected factory. The base
 * fragment receives that same instance both as its Orbit view model and as its state view model.
 * In handleSideEffect, a Completed effect hides the keyboard, sets an empty Bundle result under
 * the request key from the arguments and goes back. A sent code shows a success snackbar, and an
 * error shows an error dialog. Taps on the subtitle are passed to the view model.
 */
package ru.selvotec.feature_documents_impl.simplesign.presentation

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import c2.FragmentResultHelper
import cards.baranka.R
import dm.ErrorDialogs
import dm.hideKeyboard
import dm.setClickListener
import base.BaseOrbitViewModel
import common.LambdaViewModelFactory as OrbitViewModelFactory
import javax.inject.Inject
import kx.OtpViewModel as BaseViewModel
import nm.SnackbarUtils
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import yt.BaseFragment

class SimpleSignOtpConfirmationFragment : BaseFragment() {

    @Inject
    internal lateinit var viewModelFactory: SimpleSignOtpConfirmationViewModel.ViewModelFactory

    /**
     * This block runs only on first access to viewModel, so viewModelFactory must already be
     * injected by then. If the arguments lack the document, the !! below throws.
     */
    private val viewModel: SimpleSignOtpConfirmationViewModel by viewModels {
        val arguments = requireArguments()
        val document = (
            if (Build.VERSION.SDK_INT >= 33) {
                arguments.getParcelable("SIMPLE_SIGN_CONFIRMATION_SIGNATURE_ID_KEY", SignDocument::class.java)
            } else {
                arguments.getParcelable<SignDocument>("SIMPLE_SIGN_CONFIRMATION_SIGNATURE_ID_KEY")
            }
        )!!
        OrbitViewModelFactory { viewModelFactory.create(document) }
    }

    override fun getViewModel(): BaseOrbitViewModel = viewModel

    override fun getStateViewModel(): BaseViewModel = viewModel

    override fun handleSideEffect(sideEffect: Any?) {
        // The cast throws for any side effect that is not a SimpleSignSideEffect, so only that
        // sealed type may arrive here.
        when (sideEffect as SimpleSignSideEffect) {
            is SimpleSignSideEffect.Completed -> {
                requireView().hideKeyboard()
                // The request key must be in the arguments or the !! throws. The result itself
                // carries no data, only the fact of completion.
                val key = requireArguments().getString("SIMPLE_SIGN_CONFIRMATION_REQUEST_KEY_ARG_KEY")!!
                FragmentResultHelper.setResult(Bundle.EMPTY, this, key)
                // The result is set before going back, so it is in place by the time this screen
                // leaves.
                screen.back()
            }

            is SimpleSignSideEffect.NewCodeSent -> {
                val activity = requireActivity()
                val message = getString(R.string.simple_sign_confirmation_new_code_sent)
                SnackbarUtils.show(activity, message, isSuccess = true)
            }

            is SimpleSignSideEffect.ShowError -> ErrorDialogs.showError(requireContext())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The method reference binds to the lazily created view model, so the first click creates
        // it if needed.
        binding.tvOtpConfirmationSubtitle.setClickListener(viewModel::onSubtitleClicked)
    }
}
