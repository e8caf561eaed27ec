/*
 * Lets the user enter a reason and reject a statement, forwarding every text edit and each press
 * of the reject button to the view model. Each view state the view model emits is mapped into a
 * StatementRejectionUiState. That state goes to a ModelWatcher, which updates the button and the
 * error text only when those values change. A Rejected side effect publishes a fragment result and
 * navigates back. While the keyboard is open, the activity's bottom navigation is hidden.
 */
package ru.selvotec.feature_statements_impl.rejection.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import common.ResourceProvider
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import keyboard.KeyboardVisibilityListener
import keyboard.setKeyboardVisibilityListener
import observers.observe
import ru.selvotec.core.presentation.BaseFragment
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_statements_impl.databinding.FragmentStatementRejectionBinding
import ru.selvotec.feature_statements_impl.rejection.mvi.RequisiteCreationViewModel
import ru.selvotec.feature_statements_impl.rejection.mvi.StatementRejectionEffect
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.ControlState
import base.BaseOrbitViewModel as BaseViewModel
import common.LambdaViewModelFactory as ViewModelFactory
import extensions.setOnSingleClickListener
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.setState
import views.setVisible
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ByValueDiff as ValueDiffStrategy

@AndroidEntryPoint
class StatementRejectionFragment : BaseFragment(R.layout.fragment_statement_rejection){

    /**
     * Built lazily on first access from the "statement_id" and "approval_id" arguments, either of
     * which may be null. Building it uses the injected viewModelFactory, so the first access must
     * come after injection.
     */
    private val viewModel: RequisiteCreationViewModel by viewModels {
        val statementId = requireArguments().getString("statement_id")
        val approvalId = requireArguments().getString("approval_id")
        ViewModelFactory { viewModelFactory.create(statementId, approvalId) }
    }
    override fun getViewModel(): BaseViewModel = viewModel

    private val viewBinding: FragmentStatementRejectionBinding by viewBinding(FragmentStatementRejectionBinding::bind)

    @Inject
    lateinit var mapper: ResourceProvider

    /**
     * Assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var modelWatcher: ModelWatcher<StatementRejectionUiState>

    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.btnStatementRejection.setOnSingleClickListener {
            viewModel.onRejectClick()
        }

        viewBinding.etStatementRejectionReason.addTextChangedListener(
            beforeTextChanged = { _,_,_,_ -> },
            onTextChanged = { _,_,_,_ -> },
            afterTextChanged = {
                viewModel.onReasonChanged(it?.toString() ?: "")
            }
        )

        setKeyboardVisibilityListener(
            activity = this.requireActivity(),
            viewLifecycleOwner = this.getViewLifecycleOwner(),
            listener = object : KeyboardVisibilityListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    // The bottom navigation is hidden while the keyboard is open
                    requireActivity().findViewById<View>(android.R.id.content)
                        .findViewById<View>(R.id.fragmentMainBottomNavigation)
                        ?.setVisible(!isOpen)
                }
            }
        )

        // Each Watcher links one UI state field to a presenter. ByValueDiff compares the field
        // with its previous value by equality, so an unchanged field does not touch its view
        // again.
        val items = mutableListOf<ModelWatcher.Watcher<StatementRejectionUiState, *>>()

        val initialModels = hashMapOf<Any, Any>()

        items.add(
            ModelWatcher.Watcher(
                row = StatementRejectionUiState::inputState,
                presenter = { inputState: ControlState -> viewBinding.btnStatementRejection.setState(inputState) },
                differ = ValueDiffStrategy,
            )
        )

        items.add(
            ModelWatcher.Watcher(
                row = StatementRejectionUiState::inputErrorText,
                presenter = { inputErrorText: String? -> viewBinding.tilStatementRejectionReason.error = inputErrorText },
                differ = ValueDiffStrategy,
            )
        )

        // Must be assigned before observe below, because every emitted state calls
        // modelWatcher.update.
        modelWatcher = ModelWatcher(items, initialModels)

        viewModel.observe(
            viewLifecycleOwner = viewLifecycleOwner,
            onViewStateChanged = { state ->
                modelWatcher.update(data = StatementRejectionUiState(
                    inputState = when{
                        // Loading takes priority: with isLoading and isEnabled both true the
                        // button shows LOADING, and with both false it shows DISABLED.
                        state.isLoading -> ControlState.LOADING
                        state.isEnabled -> ControlState.ENABLED
                        else -> ControlState.DISABLED
                    },
                    inputErrorText = requireContext().resolveString(state.error)
                ))
            },
            onSideEffect = ::handleSideEffect
        )
    }

    private fun handleSideEffect(effect: StatementRejectionEffect) {
        when(effect) {
            is StatementRejectionEffect.Rejected -> {
                // Posted under this key with an empty bundle before navigating back, so the
                // listener for this key learns that the rejection succeeded.
                setFragmentResult("STATEMENT_REJECT_RESULT_KEY", Bundle.EMPTY)

                router.back()
            }
            else -> Unit
        }
    }
}
