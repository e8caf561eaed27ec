/*
 * Shows the driver agreement signing screen: a form built from state items, a terms switch with
 * link text and a sign button. Each form field delegate passes its field code and new value to the
 * view model. Text, select, checkbox and radio fields go through onFieldChanged, while date fields
 * go through a launched updateDate task. A ModelWatcher built in onViewCreated pushes state
 * changes into the adapter, toolbar, progress overlay, switch and button. One-off effects either
 * show a toast or pop this fragment off the back stack.
 */
package ru.selvotec.feature_driver_agreement_impl.presentation

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.DiffItemCallback
import ru.selvotec.core.presentation.ViewModelFactory
import datepicker.dateFieldDelegate
import decoration.FormItemDecoration
import delegates.checkboxFieldDelegate
import delegates.radioFieldDelegate
import delegates.selectFieldDelegate
import delegates.subtitleDelegate
import delegates.textFieldDelegate
import delegates.titleDelegate
import extensions.setOnSingleClickListener
import diff.DiffItem
import javax.inject.Inject
import mvi.BaseFragment
import mvi.DriverAgreementSigningState
import mvi.subscribe
import ru.selvotec.feature_driver_agreement_impl.databinding.FragmentDriverAgreementSigningBinding
import tasks.launchTask
import com.badoo.mvicore.ModelWatcher

class DriverAgreementSigningFragment :
    BaseFragment(R.layout.fragment_driver_agreement_signing) {

    @Inject
    lateinit var viewModelFactory: DriverAgreementSigningViewModel.Factory

    private val binding by viewBinding(FragmentDriverAgreementSigningBinding::bind)

    /**
     * The factory lambda runs on first access to viewModel, so viewModelFactory must be injected
     * before then.
     */
    override val viewModel: DriverAgreementSigningViewModel by viewModels {
        ViewModelFactory { viewModelFactory.create() }
    }

    /**
     * The adapter is created with the fragment and outlives each view. The lambdas read viewModel
     * only when a field fires, not at construction.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        titleDelegate(),
        subtitleDelegate(),
        textFieldDelegate({ code: String, value: String -> viewModel.onFieldChanged(code, value) }, false),
        selectFieldDelegate { code: String, value: String -> viewModel.onFieldChanged(code, value) },
        checkboxFieldDelegate { code: String, value: String -> viewModel.onFieldChanged(code, value) },
        radioFieldDelegate { code: String, value: String -> viewModel.onFieldChanged(code, value) },
        dateFieldDelegate(0, ::getChildFragmentManager) { code: String, value: Long ->
            val model = viewModel
            model.launchTask(true) { model.updateDate(code, value) }
        },
    )

    /**
     * Assigned in onViewCreated before the subscription that feeds it.
     */
    private lateinit var modelWatcher: ModelWatcher<DriverAgreementSigningState>

    override val isBottomNavigationEnabled: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            rvDriverAgreementSigning.layoutManager = LinearLayoutManager(requireContext())
            rvDriverAgreementSigning.adapter = adapter
            // Passing adapter::getItems lets the decoration read the current list at draw time,
            // not a snapshot taken here.
            rvDriverAgreementSigning.addItemDecoration(FormItemDecoration(adapter::getItems))

            // Without LinkMovementMethod, links inside the terms text would not respond to taps.
            tvDriverAgreementSigningTerms.movementMethod = LinkMovementMethod.getInstance()

            // The click only notifies the view model. The watcher on isTermsAccepted sets the
            // switch's checked state.
            swDriverAgreementSigningTerms.setOnClickListener {
                viewModel.onTermsClick()
            }

            btnDriverAgreementSigning.setOnSingleClickListener {
                viewModel.onSignClick()
            }

            // Tied to viewLifecycleOwner, so the callback is removed with the view. It shares
            // onBackClick with the toolbar arrow, so both exits follow the same view model logic.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        viewModel.onBackClick()
                    }
                },
            )

            tbDriverAgreementSigning.setNavigationOnClickListener { viewModel.onBackClick() }
        }

        // Each watch block runs only when its property differs from the previous state, so
        // unchanged parts of the screen are not rebound.
        modelWatcher = ModelWatcher.Builder<DriverAgreementSigningState>().apply {
            watch(DriverAgreementSigningState::items) { adapter.items = it }
            watch(DriverAgreementSigningState::isLoading) {
                binding.layoutDriverAgreementSigningProgress.root.isVisible = it
            }
            watch(DriverAgreementSigningState::isSignEnabled) {
                binding.btnDriverAgreementSigning.isEnabled = it
            }
            watch(DriverAgreementSigningState::isTermsAccepted) {
                binding.swDriverAgreementSigningTerms.isChecked = it
            }
            watch(DriverAgreementSigningState::terms) {
                binding.tvDriverAgreementSigningTerms.text = it
            }
            watch(DriverAgreementSigningState::title) {
                binding.tbDriverAgreementSigning.title = it
            }
        }.build()

        // Subscribing with viewLifecycleOwner stops state and effect delivery once the view is
        // destroyed.
        viewModel.subscribe(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
    }

    override fun onDestroyView() {
        // Detaching the adapter drops the RecyclerView's hold on it, since the adapter field lives
        // longer than the view.
        binding.rvDriverAgreementSigning.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: DriverAgreementSigningEffect) {
        when (effect) {
            is DriverAgreementSigningEffect.ShowError ->
                Toast.makeText(requireContext(), effect.message, Toast.LENGTH_SHORT).show()
            // Close pops the parent manager's back stack, removing this screen.
            DriverAgreementSigningEffect.Close -> parentFragmentManager.popBackStack()
        }
    }
}
