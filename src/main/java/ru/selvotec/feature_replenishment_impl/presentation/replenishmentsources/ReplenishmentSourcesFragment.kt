/*
 * Shows a bottom-sheet list of replenishment sources and returns the source the user picks to the
 * caller. The view model's state drives the screen through a model watcher: the loading flag
 * toggles the progress layout, and the sources list feeds a diffing adapter. Tapping a row calls
 * selectSource on the view model. The view model then sends a SourceSelected effect, which closes
 * the sheet and posts a fragment result, or a LoadFailed effect, which shows a toast.
 */
package ru.selvotec.feature_replenishment_impl.presentation.replenishmentsources

import adapter.replenishmentSourceAdapterDelegate
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import viewmodel.BaseViewModel as BaseOrbitViewModel
import base.DiffItemCallback
import ru.selvotec.core.presentation.ViewModelFactory
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import diff.DiffItem
import ru.selvotec.feature_replenishment_impl.databinding.FragmentReplenishmentSourcesBinding
import javax.inject.Inject

internal class ReplenishmentSourcesFragment : BaseOrbitFragment(R.layout.fragment_replenishment_sources) {

    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    private val binding by viewBinding(FragmentReplenishmentSourcesBinding::bind)
    /**
     * Assigned in onViewCreated, so it exists only while a view does, and each new view gets a
     * fresh watcher.
     */
    private lateinit var modelWatcher: ModelWatcher<ReplenishmentSourcesState>

    private val viewModel: RequisiteCreationViewModel by viewModels { ViewModelFactory { viewModelFactory.create() } }

    /**
     * Item taps reach the view model only through onSourceSelected, and list changes are diffed
     * off the main thread using DiffItemCallback.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        replenishmentSourceAdapterDelegate { source -> onSourceSelected(source) }
    )

    override fun getViewModel(): BaseOrbitViewModel<*, *> = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the rounded bottom-sheet dialog theme; it is set in onCreate so that it takes
        // effect before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Jump_RoundedBottomSheetDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.rvReplenishmentSources) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ReplenishmentSourcesFragment.adapter
        }

        // The watcher compares each new state with the previous one and runs a block only when its
        // watched field changed, so the list is not resubmitted on every loading toggle.
        modelWatcher = modelWatcher {
            watch(ReplenishmentSourcesState::isLoading) { binding.layoutReplenishmentSourcesProgress.root.isVisible = it }
            watch(ReplenishmentSourcesState::sources) { adapter.items = it }
        }

        viewModel.observe(viewLifecycleOwner, state = { modelWatcher(it) }, sideEffect = ::handleSideEffect)
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so detaching it here lets the
        // old RecyclerView be released.
        binding.rvReplenishmentSources.adapter = null
        super.onDestroyView()
    }

    private fun onSourceSelected(source: Long) {
        viewModel.selectSource(source)
    }

    private fun handleSideEffect(sideEffect: ReplenishmentSourcesEffect) {
        when (sideEffect) {
            is ReplenishmentSourcesEffect.SourceSelected -> {
                // Close the sheet, then hand the chosen source back to the caller
                dismiss()
                // The caller must pass "requestKey" in the arguments; otherwise requireNotNull
                // throws instead of sending the result. dismiss is asynchronous, so this
                // fragment is still attached when the result is set.
                setFragmentResult(
                    requireNotNull(requireArguments().getString("requestKey")),
                    bundleOf("REPLENISHMENT_SOURCE_RESULT_KEY" to sideEffect.source)
                )
            }
            ReplenishmentSourcesEffect.LoadFailed ->
                Toast.makeText(requireContext(), R.string.error_no_connection, Toast.LENGTH_LONG).show()
        }
    }
}
