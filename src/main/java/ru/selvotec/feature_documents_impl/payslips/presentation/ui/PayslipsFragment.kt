/*
 * Shows the paginated payslip list and turns user actions into Orbit intents on the view model: a
 * download on item click, a refresh on swipe, and the next page at the end of scrolling. Each
 * state emission is mapped to a PayslipsModel of display items and flags. A ModelWatcher then
 * applies only the changed fields to the adapter, progress view, swipe refresh and empty hint.
 * Side effects show either an error dialog or a file-saved dialog that can open the system
 * downloads screen.
 */
package ru.selvotec.feature_documents_impl.payslips.presentation.ui

import android.app.DownloadManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback as ItemsDiffer
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import dm.ErrorDialogs
import formatting.PayslipFormatter
import mapping.PayslipsMapper
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.viewmodel.observe
import pagination.EndlessScrollListener
import payslipsdelegates.payslipAdapterDelegate
import payslipsitems.PayslipItem
import payslipsmvi.PayslipsEffect
import payslipsmvi.downloadPayslip
import payslipsmvi.loadNextPayslips
import payslipsmvi.refreshPayslips
import payslipsui.PayslipsFragmentBase
import payslipsui.PayslipsModel
import ru.selvotec.feature_documents_impl.databinding.FragmentPayslipsBinding
import ru.selvotec.feature_documents_impl.payslips.presentation.mvi.PayslipsViewModel

class PayslipsFragment : PayslipsFragmentBase(R.layout.fragment_payslips) {

    private val viewModel: PayslipsViewModel by viewModels()

    override fun provideViewModel(): PayslipsViewModel = viewModel

    private val binding by viewBinding(FragmentPayslipsBinding::bind)

    private lateinit var mapper: PayslipsMapper

    /**
     * The adapter is created with the fragment, not the view, so it outlives view recreation;
     * onDestroyView detaches it from the RecyclerView so that it does not stay attached to a
     * destroyed view.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        ItemsDiffer,
        payslipAdapterDelegate { id ->
            val model = viewModel
            // The clicked row's id is passed to downloadPayslip, and registerIdling = true marks
            // the intent for Orbit's idling tracking.
            model.intent(registerIdling = true) { downloadPayslip(model, id) }
        }
    )

    private lateinit var modelWatcher: ModelWatcher<PayslipsModel>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tbPayslips.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        binding.srPayslips.setOnRefreshListener {
            val model = viewModel
            model.intent(registerIdling = true) { refreshPayslips(model) }
        }

        val manager = LinearLayoutManager(requireContext())
        binding.rvPayslips.apply {
            adapter = this@PayslipsFragment.adapter
            layoutManager = manager
            addOnScrollListener(object : EndlessScrollListener(manager) {
                override fun onLoadMore() {
                    val model = viewModel
                    model.intent(registerIdling = true) { loadNextPayslips(model) }
                }
            })
        }

        // modelWatcher is assigned after this call, but the state lambda uses it, so it must be
        // set before the first state is delivered; observe delivers states only once the view
        // lifecycle is started.
        viewModel.observe(
            viewLifecycleOwner,
            state = { state ->
                val payslips = state.payslips
                val items = payslips.orEmpty().map { item ->
                    PayslipItem(id = item.id, title = PayslipFormatter.format(item))
                }
                val model = PayslipsModel(
                    payslips = items,
                    isLoading = state.isLoading,
                    isRefreshing = state.isRefreshing,
                    isAllLoaded = !state.isRefreshing && !state.isLoading &&
                            payslips != null && payslips.isEmpty()
                )
                modelWatcher(model)
            },
            sideEffect = ::handleSideEffect
        )

        // Each watch fires for the first model and afterwards only when its property differs from
        // the previous model, so a change to the refresh flag alone does not resubmit the list.
        modelWatcher = modelWatcher<PayslipsModel> {
            watch(PayslipsModel::payslips) { adapter.items = it }
            watch(PayslipsModel::isLoading) { binding.iPayslipsProgress.root.isVisible = it }
            watch(PayslipsModel::isRefreshing) { binding.srPayslips.isRefreshing = it }
            watch(PayslipsModel::isAllLoaded) { binding.tvNoPayslipsHint.isVisible = it }
        }
    }

    override fun onDestroyView() {
        binding.rvPayslips.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: PayslipsEffect) {
        when (effect) {
            PayslipsEffect.ShowError -> {
                // launchWhenStarted holds the dialog until the fragment is at least started, so an
                // error that arrives while the fragment is stopped is shown when it returns.
                lifecycleScope.launchWhenStarted {
                    ErrorDialogs.showError(requireContext())
                }
            }

            is PayslipsEffect.FileSaved -> {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.document_details_success)
                    .setMessage(R.string.document_details_file_saved_to_downloads)
                    .setPositiveButton(R.string.document_details_to_downloads) { _, _ ->
                        startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
                    }
                    .setNegativeButton(R.string.document_details_ok) { _, _ ->
                    }
                    .show()
            }
        }
    }
}
