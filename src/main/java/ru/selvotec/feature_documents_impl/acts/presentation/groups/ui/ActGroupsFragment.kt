/*
 * Shows the list of act groups and routes user actions to ActsGroupsViewModel. Each new state has
 * its groups turned into ActGroupItem rows and is wrapped, with the identification state, into
 * ActGroupsContent. A ModelWatcher then updates the list adapter or calls showIdentificationState
 * only for the parts that differ by equality from the last model. One-off effects from the view
 * model, and the dialog and identification screens the base class asks for, open through
 * navController.
 */
package ru.selvotec.feature_documents_impl.acts.presentation.groups.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import base.DiffItemCallback
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import groupdelegates.actGroupAdapterDelegate
import groupitems.ActGroupItem
import groupsui.ActGroupsContent
import groupsui.BaseActGroupsFragment
import host.StateHost as StateHolder
import mapping.ActGroupsMapper
import navigation.navigateSafe as safeNavigate
import org.orbitmvi.orbit.viewmodel.observe
import diff.DiffItem
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.acts.presentation.groups.model.ActGroupsType
import ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi.ActGroupsEffect
import ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi.ActsGroupsViewModel
import ru.selvotec.feature_documents_impl.databinding.FragmentActGroupsBinding
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import com.badoo.mvicore.ByValueDiff as EqualsDiff
import com.badoo.mvicore.ModelWatcher

class ActGroupsFragment : BaseActGroupsFragment(R.layout.fragment_act_groups) {

    private val viewModel by viewModels<ActsGroupsViewModel>()

    private val binding by viewBinding(FragmentActGroupsBinding::bind)

    /**
     * Rebuilt in every onViewCreated. The state callback reads it, so it must be assigned before
     * the first state is handled.
     */
    lateinit var modelWatcher: ModelWatcher<ActGroupsContent>

    /**
     * Never assigned here. The state callback reads it, so whatever creates this fragment must set
     * it first or rendering throws.
     */
    lateinit var mapper: ActGroupsMapper

    /**
     * Kept as a fragment field, so it outlives each view. A click on a row passes that row's group
     * type to the view model.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        actGroupAdapterDelegate { type ->
            viewModel.onGroupClicked(type)
        }
    )

    /**
     * Returns the same view model instance as actsViewModel.
     */
    override val stateHolder: StateHolder
        get() = actsViewModel

    /**
     * The keys go into the bundle as an array under "keys", which the dialog must read back as an
     * array.
     */
    override fun showCopySignsDialog(keys: List<SignKeyInfo>) {
        navController.safeNavigate(
            R.id.action_actGroupsFragment_to_copySignsDialogFragment,
            bundleOf("keys" to keys.toTypedArray())
        )
    }

    override fun openUserIdentificationFlow() {
        navController.safeNavigate(R.id.action_actGroupsFragment_to_user_identification_flow)
    }

    override fun openIdentificationStatus(identificationState: IdentificationState) {
        // The key looks like
        // "requestKey:ru.selvotec.feature_documents_impl.acts.presentation.groups.ui.ActGroupsFragment",
        // so a result listener must build it the same way.
        navController.safeNavigate(
            R.id.action_actGroupsFragment_to_identification_status_graph,
            bundleOf(
                "requestKey" to "requestKey:" + ActGroupsFragment::class.java.name,
                "state" to identificationState
            )
        )
    }

    /**
     * Runs on every resume, including a return from a screen opened here.
     */
    override fun onResume() {
        super.onResume()
        viewModel.resume()
    }

    override val actsViewModel: ActsGroupsViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each (type, count) pair becomes one row, and its flag is true only for
        // PENDING_EMPLOYEE_SIGNATURE. For example, [(PENDING_EMPLOYEE_SIGNATURE, 3), (other, 5)]
        // gives two rows with the flags true and false.
        viewModel.observe(
            viewLifecycleOwner,
            state = { state ->
                val watcher = modelWatcher
                // Fails fast when the mapper has not been set
                mapper
                val contents = state.groups.map { (type, count) ->
                    ActGroupItem(type, count, type == ActGroupsType.PENDING_EMPLOYEE_SIGNATURE)
                }
                watcher(ActGroupsContent(contents, state.identificationState))
            },
            sideEffect = ::handleSideEffects
        )

        // With ByValueDiff, each callback runs only when its field is not equal to the value seen
        // before.
        val watchers = ArrayList<ModelWatcher.Watcher<ActGroupsContent, *>>()
        watchers.add(
            ModelWatcher.Watcher(
                ActGroupsContent::contents,
                { contents -> adapter.items = contents },
                EqualsDiff
            )
        )
        watchers.add(
            ModelWatcher.Watcher(
                ActGroupsContent::identificationState,
                { identificationState -> showIdentificationState(identificationState) },
                EqualsDiff
            )
        )
        // Starts with an empty HashMap, so the first model sent to a new view runs both callbacks
        // and fully renders it.
        modelWatcher = ModelWatcher(watchers, HashMap())

        with(binding) {
            tbActGroups.setNavigationOnClickListener {
                viewModel.onBackClicked()
            }

            val layoutManager = LinearLayoutManager(context)
            rvActGroups.let {
                it.layoutManager = layoutManager
                it.adapter = adapter
            }
            // Pulling to refresh only asks the view model to reload. The refreshed list arrives
            // through the state callback.
            srActGroups.setOnRefreshListener {
                viewModel.onRefreshData()
            }
        }
    }

    override fun onDestroyView() {
        // Detached before super because the adapter outlives the view and would otherwise keep the
        // destroyed RecyclerView referenced.
        binding.rvActGroups.adapter = null
        super.onDestroyView()
    }

    /**
     * OpenActs is the only effect handled. Its group goes into the bundle under "group".
     */
    private fun handleSideEffects(effect: ActGroupsEffect) {
        when (effect) {
            is ActGroupsEffect.OpenActs -> {
                navController.safeNavigate(
                    R.id.action_actGroupsFragment_to_actsFragment,
                    bundleOf("group" to effect.group)
                )
            }
        }
    }
}
