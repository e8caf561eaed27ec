/*
 * Shows the user's requisites in a list and turns the view model's state and one-off effects into
 * UI. State from Orbit's observe goes through an MVICore ModelWatcher, which updates each widget
 * only when its own field changes. Effects either open navigation destinations or show dialogs.
 * The creation flow and the bottom menu report back on fragment result keys. The same keys are
 * passed to them as "requestKey" in the navigation arguments, so the opened screens answer where
 * this fragment listens.
 */
package ru.selvotec.feature_requisites_impl.presentation.requisites

import adapter.DiffCallbacks
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import delegates.requisiteDelegate
import recycler.ListItem
import items.RequisitesUnavailableItem
import navigation.navigateSafe
import org.orbitmvi.orbit.viewmodel.observe
import presentation.BaseFragment
import presentation.RequisitesState
import ru.selvotec.feature_requisites_impl.databinding.FragmentRequisitesBinding
import ui.setSafeOnClickListener
import com.badoo.mvicore.ByValueDiff as DefaultDiff
import com.badoo.mvicore.ModelWatcher

class RequisitesFragment : BaseFragment(R.layout.fragment_requisites) {

    override val viewModel by viewModels<RequisitesViewModel>()

    private val binding by viewBinding(FragmentRequisitesBinding::bind)

    /**
     * Built once per fragment instance, so it outlives each view; onDestroyView detaches it for
     * that reason. The unavailable-item delegate binds nothing. The requisite delegate forwards
     * the tapped item's id to the view model for a row tap or an actions tap.
     */
    private val adapter = AsyncListDifferDelegationAdapter<ListItem>(
        DiffCallbacks.DEFAULT,
        adapterDelegate<RequisitesUnavailableItem, ListItem>(R.layout.item_requisites_unavailable) {},
        requisiteDelegate(
            R.drawable.ic_requisite_actions,
            { id -> viewModel.onRequisiteClicked(id) },
            { id -> viewModel.onRequisiteActionsClicked(id) }
        )
    )

    /**
     * Assigned in onViewCreated before observe starts, so every state callback finds it set. Each
     * new view gets a fresh watcher with an empty cache, so the first state renders every watched
     * field.
     */
    private lateinit var modelWatcher: ModelWatcher<RequisitesState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The creation screens are opened with this key as their requestKey, so any result they
        // set lands here. The bundle contents are ignored; only the arrival matters.
        setFragmentResultListener("REQUISITES_REQUISITE_CREATION_REQUEST_KEY") { _, _ ->
            viewModel.onRequisiteCreated()
        }

        // Both values are read by name and reach the view model as null if the menu result lacks
        // them. The parcelable call is the deprecated untyped overload.
        setFragmentResultListener("REQUISITES_BOTTOM_MENU_REQUEST_KEY") { _, result ->
            viewModel.onMenuResult(result.getString("menuRequestId"), @Suppress("DEPRECATION") result.getParcelable("menuResult"))
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from the creation and info screens, so the list
        // is reloaded then as well as on swipe refresh.
        viewModel.loadRequisites()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tbRequisites.setNavigationOnClickListener {
            navController.popBackStack()
        }

        binding.srRequisites.setOnRefreshListener { viewModel.loadRequisites() }
        binding.fabRequisites.setSafeOnClickListener(viewModel::onCreateRequisiteClicked)
        binding.rvRequisites.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRequisites.adapter = adapter

        // ByValueDiff compares with equals, so a new state whose items equal the previous list
        // does not reassign adapter.items or restart diffing.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(RequisitesState::isLoading, { binding.layoutProgress.root.isVisible = it }, DefaultDiff),
                ModelWatcher.Watcher(RequisitesState::isRefreshing, { binding.srRequisites.isRefreshing = it }, DefaultDiff),
                ModelWatcher.Watcher(RequisitesState::items, { adapter.items = it }, DefaultDiff),
                ModelWatcher.Watcher(RequisitesState::isEmpty, { binding.tvRequisitesEmpty.isVisible = it }, DefaultDiff),
            ),
            HashMap()
        )

        // Bound to viewLifecycleOwner, so state and effect collection stops when the view is
        // destroyed and restarts with the next view.
        viewModel.observe(
            viewLifecycleOwner,
            state = { modelWatcher(it) },
            sideEffect = ::handleSideEffect
        )

        setFragmentResultListener("REQUISITES_BOTTOM_MENU_REQUEST_KEY") { _, result ->
            viewModel.onMenuResult(result.getString("menuRequestId"), @Suppress("DEPRECATION") result.getParcelable("menuResult"))
        }
    }

    override fun onDestroyView() {
        // The adapter lives on the fragment, so clearing it drops the RecyclerView's link to it
        // before the view goes away.
        binding.rvRequisites.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(sideEffect: RequisitesEffect) {
        // Navigation effects pass their data as argument bundles. Alert and delete-confirmation
        // effects build a dialog in the current context instead.
        when (sideEffect) {
            is RequisitesEffect.OpenRequisiteCreation -> navController.navigateSafe(
                R.id.action_requisitesFragment_to_requisite_creation_graph,
                bundleOf(
                    "requestKey" to "REQUISITES_REQUISITE_CREATION_REQUEST_KEY",
                    "requisiteType" to sideEffect.requisiteType
                )
            )

            is RequisitesEffect.ShowBottomMenu -> navController.navigateSafe(
                R.id.action_requisitesFragment_to_bottomMenuDialog,
                bundleOf(
                    "requestKey" to "REQUISITES_BOTTOM_MENU_REQUEST_KEY",
                    "requestId" to sideEffect.requestId,
                    "title" to sideEffect.title,
                    "menu" to sideEffect.items.toTypedArray()
                )
            )

            is RequisitesEffect.ShowAlert -> {
                // The close button's handler is empty, so tapping it only dismisses the dialog. In
                // the delete confirmation below, deleteRequisite runs only on the positive button,
                // with the id carried by the effect.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(sideEffect.title)
                    .setMessage(sideEffect.message)
                    .setPositiveButton(R.string.core_close) { _, _ -> }
                    .show()
            }

            is RequisitesEffect.OpenRequisiteInfo -> navController.navigateSafe(
                R.id.action_requisitesFragment_to_requisiteInfoFragment,
                bundleOf("REQUISITE_INFO_ARG_KEY" to sideEffect.info)
            )

            is RequisitesEffect.ConfirmDelete -> MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.requisites_delete_dialog_title)
                .setMessage(R.string.requisites_delete_dialog_message)
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.requisites_delete) { _, _ ->
                    viewModel.deleteRequisite(sideEffect.id)
                }
                .create()
                .show()

            is RequisitesEffect.OpenBankCardCreation -> navController.navigateSafe(
                R.id.action_requisitesFragment_to_bankCardRequisiteCreationFragment,
                bundleOf(
                    "requestKey" to "REQUISITES_REQUISITE_CREATION_REQUEST_KEY",
                    "isFirstRequisite" to sideEffect.isFirstRequisite
                )
            )
        }
    }
}
