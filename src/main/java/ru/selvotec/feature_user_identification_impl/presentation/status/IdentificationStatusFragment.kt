/*
 * Shows the outcome of a user identification step and drives the screen's single action button
 * from it. The view model is built from the IdentificationState passed in the arguments. The
 * fragment observes the view model's uiState, its back-press flag, and its message and success
 * events. Each Content state is mapped through toStatusViewState into the button, the icon and the
 * texts. A button click branches on the current state to close, retry the upload, regenerate keys
 * or report success, while back navigation is blocked whenever the view model enables the callback
 * registered in onAttach.
 */
package ru.selvotec.feature_user_identification_impl.presentation.status

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.viewModels

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.snackbar.Snackbar

import cards.baranka.R

import extensions.getColorCompat
import extensions.setOnClickListenerWithProgress

import javax.inject.Inject

import common.LambdaViewModelFactory as ViewModelFactory
import mvvm.postState
import mvvm.send
import mvvm.trigger

import ru.selvotec.core_utils.StringResource
import ru.selvotec.core_utils.asString
import ru.selvotec.feature_analytics.events.WorkerAnalyticsEvent
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_user_identification_impl.databinding.FragmentIdentificationStatusBinding

import identification.IdentificationFragment as BaseFragment

internal class IdentificationStatusFragment : BaseFragment(R.layout.fragment_identification_status) {

    @Inject
    lateinit var viewModelFactory: IdentificationStatusViewModel.Factory

    /**
     * The factory reads the Parcelable state stored under STATE in the arguments; if that argument
     * is missing, state!! throws when the view model is first accessed.
     */
    override val viewModel: IdentificationStatusViewModel by viewModels(
        factoryProducer = {
            val state = requireArguments().getParcelable<IdentificationState>(STATE)
            ViewModelFactory { viewModelFactory.create(state!!) }
        }
    )
    private val viewBinding by viewBinding(FragmentIdentificationStatusBinding::bind)

    /**
     * Created disabled, so back works normally until backPressCallbackEnabled emits true; while
     * enabled, the empty handler swallows every back press.
     */
    private val backPressCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // No Action
        }
    }

    override fun isBottomNavigationVisible(): Boolean = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            viewBinding.btnIdentificationStatusAction.setOnClickListenerWithProgress {
                // The state is read at click time, so a click while uiState holds anything other
                // than Content does nothing.
                val currentState = uiState.value
                if (currentState is IdentificationStatusUiState.Content) {
                    when (val identificationState = currentState.state) {
                        is IdentificationState.Pending -> {
                            analytics.event(WorkerAnalyticsEvent.DOCS_OK_BUTTON_PRESSED)
                            closeEvent.trigger()
                        }

                        is IdentificationState.Error.Upload -> {
                            // The Upload state is shown first, then handed to processState so the
                            // upload restarts from that same Content state.
                            uiState.postState(IdentificationStatusUiState.Content(IdentificationState.Upload))
                            viewModel.processState(IdentificationStatusUiState.Content(IdentificationState.Upload))
                        }

                        is IdentificationState.Error.GenerateKeys -> viewModel.generateKeys(identificationState.stateId)

                        is IdentificationState.Success -> successEvent.send(identificationState)

                        is IdentificationState.ContractorApprove -> {
                            // For ContractorApprove the click only logs the event, with no
                            // navigation or state change.
                            analytics.event(WorkerAnalyticsEvent.DOCS_OK_BUTTON_PRESSED)
                        }

                        else -> Unit
                    }
                }
            }
            observeState(uiState, ::fillIdentificationState)
            observeState(backPressCallbackEnabled) { isEnabled ->
                backPressCallback.isEnabled = isEnabled
            }
            // Each message resource is resolved against the current context and shown briefly on
            // the root view.
            observeEvent(messageEvent) { args ->
                Snackbar.make(viewBinding.root, asString(requireContext(), args), Snackbar.LENGTH_SHORT).show()
            }
            // The screen that opened the identification hears the success state under its request key (the
            // argument; STATE when there is none), stored in the bundle under "status_key"; then the identification closes.
            observeEvent(successEvent) { identificationState ->
                parentFragmentManager.setFragmentResult(
                    arguments?.getString("requestKey") ?: STATE,
                    bundleOf("status_key" to identificationState)
                )
                closeIdentification()
            }
        }
    }

    private fun fillIdentificationState(uiState: IdentificationStatusUiState) {
        // Non-Content states leave the views as they were.
        val content = uiState as? IdentificationStatusUiState.Content ?: return
        with(content.state.toStatusViewState()) {
            // Arguments pass by position: isActionVisible sets the button's visibility, actionText
            // its label, iconRes and iconTintRes the title's top drawable and tint, and title and
            // subtitle the two texts.
            updateStatusViews(
                isActionVisible,
                actionText,
                iconRes,
                iconTintRes,
                title,
                subtitle
            )
        }
    }

    private fun updateStatusViews(
        isShowLoader: Boolean,
        loader: StringResource?,
        actionDrawableRes: Int,
        actionTextColorRes: Int,
        actionTextRes: StringResource,
        baseTextRes: StringResource
    ) = with(viewBinding) {
        btnIdentificationStatusAction.apply {
            isVisible = isShowLoader
            // A null label gives an empty string, so the button text is always reset.
            setText(loader?.let { asString(requireContext(), it) }.orEmpty())
        }
        tvIdentificationStatusTitle.run {
            // The drawable goes in the top slot, which is index 1 of compoundDrawables, so an
            // animated icon such as a spinner is started right after it is set.
            setCompoundDrawablesWithIntrinsicBounds(0, actionDrawableRes, 0, 0)
            (compoundDrawables[1] as? Animatable)?.start()
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(
                    requireContext().getColorCompat(actionTextColorRes)
                )
            )
            text = asString(requireContext(), actionTextRes)
        }
        tvIdentificationStatusSubtitle.text = asString(requireContext(), baseTextRes)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as the lifecycle owner ties the callback to this fragment, so it is
        // removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    companion object {
        /**
         * Argument key for the initial state, also used as the fallback result key when no
         * requestKey is given.
         */
        const val STATE = "state"
    }
}
