/*
 * Shows a list of vacations fed by an Orbit MVI view model and sends user actions back to it. Each
 * new state goes to an MVICore model watcher, which updates the adapter, progress view,
 * swipe-refresh and empty label only for the fields that changed. Side effects become navigation
 * calls. Row clicks, toolbar buttons, pull-to-refresh and results returned from the menu and from
 * the document details screen all end in view model calls. The watcher must be built before
 * observe is called, because observe hands each state to it.
 */
package ru.selvotec.feature_vacations.vacations.presentation.list.ui

import adapter.loadingAdapterDelegate
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import decoration.DividerItemDecorator
import dialog.setDialogResultListener
import base.ListItemDiffCallback
import recycler.ListItem
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.presentation.CompanyToolbarHelper
import ru.selvotec.feature_vacations.databinding.FragmentVacationsBinding
import ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsEffect
import ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsViewModel
import vacationitems.VacationItem
import vacationsdelegates.vacationAdapterDelegate
import vacationsdelegates.vacationNotificationAdapterDelegate
import vacationsstate.VacationsState
import vacationsui.VacationsBaseFragment
import vacationsui.VacationsScrollListener

class VacationsFragment : VacationsBaseFragment(R.layout.fragment_vacations) {
    override val viewModel: VacationsViewModel by viewModels()
    private val viewBinding: FragmentVacationsBinding by viewBinding(
        FragmentVacationsBinding::bind
    )
    /**
     * Declared lateinit because its callbacks touch viewBinding, which is available only after the
     * view exists; it is assigned in onViewCreated before observe starts delivering state.
     */
    private lateinit var modelWatcher: ModelWatcher<VacationsState>
    private val toolbarHelper = CompanyToolbarHelper()
    /**
     * Kept as a field, so it lives as long as the fragment rather than the view. The differ
     * compares the old and new item lists with ListItemDiffCallback and applies only the
     * differences. It renders vacation rows, notification rows and a loading row.
     */
    private val adapter = AsyncListDifferDelegationAdapter<ListItem>(
        ListItemDiffCallback,
        vacationAdapterDelegate(
            { item ->
                // The item only carries the id, the full vacation is taken from the loaded list
                val vacation = viewModel.vacations.first { m -> m.id == item.id }
                viewModel.onVacationDetailsClicked(vacation)
            },
            { item ->
                val vacation = viewModel.vacations.first { m -> m.id == item.id }
                viewModel.onVacationEditClicked(vacation)
            }
        ),
        vacationNotificationAdapterDelegate { item ->
            viewModel.onNotificationItemClicked(item)
        },
        loadingAdapterDelegate()
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbarHelper.bind(viewBinding.layoutCompanyChooserToolbar)
        toolbarHelper.setClickListeners(
            viewModel::onNotificationsClicked,
            viewModel::onChoseCompanyClicked
        )

        viewBinding.rvVacations.also {
            val layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
            it.layoutManager = layoutManager
            // The listener is given the same layout manager that is attached to the list just
            // above.
            it.addOnScrollListener(
                VacationsScrollListener(layoutManager, this)
            )
            // Dividers are drawn only for VacationItem rows. The item supplier is a function
            // reference, so the decorator reads the adapter's current list each time instead of a
            // fixed copy.
            it.addItemDecoration(
                DividerItemDecorator(
                    ContextCompat.getDrawable(requireContext(), R.drawable.bg_divider_1dp)!!,
                    adapter::getItems
                ) { item -> item is VacationItem }
            )
        }
        viewBinding.srlVacations.setOnRefreshListener {
            viewModel.onRefresh()
        }

        // Each watch block runs only when its property differs from the previous state. For
        // example, a state that only flips isRefreshing does not resubmit items to the adapter.
        modelWatcher = modelWatcher {
            watch(VacationsState::items) {
                adapter.items = it
            }
            watch(VacationsState::isLoading) {
                viewBinding.iProgress.root.isVisible = it
            }
            watch(VacationsState::isRefreshing) {
                viewBinding.srlVacations.isRefreshing = it
            }
            watch(VacationsState::isEmpty) {
                viewBinding.tvVacationsEmpty.isVisible = it
            }
        }

        // Bound to viewLifecycleOwner, so state and effects stop arriving when the view is
        // destroyed and resume for a new view.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = this::handleSideEffect
        )

        // The key must match the one the vacations menu uses when it sets its result.
        setFragmentResultListener("vacationsMenuRequestKey") { _, bundle ->
            viewModel.onVacationMenuResult(bundle)
        }

        // Receives the result that documentDetailsFragment sends back after being opened by the
        // OpenDocument effect.
        setDialogResultListener(this, R.id.documentDetailsFragment) {
            viewModel.onVacationDetailsLoaded(it)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to keep it from holding the
        // destroyed RecyclerView.
        viewBinding.rvVacations.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: VacationsEffect) {
        // Effects not listed here fall through to the else branch and are ignored by this
        // fragment.
        when (effect) {
            is VacationsEffect.OpenDocument ->
                findNavController().navigate(R.id.documentDetailsFragment, bundleOf("document" to effect.document))
            is VacationsEffect.EditVacation ->
                findNavController().navigate(R.id.vacationReschedulingFragment, bundleOf("vacationId" to effect.vacation.id))
            VacationsEffect.OpenCompanyChooser -> findNavController().navigate(R.id.companiesFragment)
            VacationsEffect.OpenNotifications -> findNavController().navigate(R.id.notificationsFragment)
            else -> Unit
        }
    }
}
