/*
 * Shows a dialog of agents and returns the chosen one to the screen that opened it. State from
 * AgentsViewModel is turned into list items and passed through a ModelWatcher, which pushes them
 * into the diffing adapter only when they differ by value. A click goes back to the view model by
 * id. Its SelectAgent effect is then delivered as a fragment result before the dialog closes.
 */
package ru.selvotec.feature_statements_impl.agents.presentation.ui

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DiffAdapter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import delegates.AgentItemClickDelegate
import delegates.AgentItemDelegate
import diff.DiffItem
import adapters.LoadingItem
import mappers.AgentsMapper
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.feature_statements_impl.agents.presentation.mvi.AgentsSideEffect
import ru.selvotec.feature_statements_impl.agents.presentation.mvi.AgentsState
import ru.selvotec.feature_statements_impl.agents.presentation.mvi.AgentsViewModel
import ru.selvotec.feature_statements_impl.agents.presentation.ui.model.AgentItem
import ru.selvotec.feature_statements_impl.databinding.FragmentAgentsBinding
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ByValueDiff as ValueDiff

class AgentsFragment : BaseDialogFragment(R.layout.fragment_agents) {

    private val binding by viewBinding(FragmentAgentsBinding::bind)
    private val viewModel: AgentsViewModel by viewModels()
    /**
     * renderState reads this, so it must be set before the first state arrives, or the lateinit
     * access throws.
     */
    lateinit var mapper: AgentsMapper
    /**
     * Must be assigned before the first renderState call, which invokes it.
     */
    lateinit var modelWatcher: ModelWatcher<AgentsDiffList>
    /**
     * Lives as long as the fragment, is reattached to the RecyclerView in each onViewCreated, and
     * routes agent row clicks to onAgentClicked.
     */
    private val adapter = DiffAdapter<DiffItem>(DiffItemCallback, AgentItemDelegate(), AgentItemClickDelegate(::onAgentClicked))

    override fun getTheme(): Int = R.style.RoundedDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvAgents.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = this@AgentsFragment.adapter
        }
        viewModel.observe(
            viewLifecycleOwner,
            state = ::renderState,
            sideEffect = ::handleSideEffect
        )
        // Compares each new AgentsDiffList with the previous one by value, so renderState can
        // rebuild the whole list every time without resetting the adapter when nothing changed.
        modelWatcher = ModelWatcher(
            arrayListOf(
                // Pushes each new list of items into the adapter
                ModelWatcher.Watcher(AgentsDiffList::items, { adapter.items = it }, ValueDiff)
            ),
            HashMap()
        )
    }

    private fun renderState(state: AgentsState) {
        val diffList = modelWatcher
        checkNotNull(mapper)
        // The list starts with LoadingItem only while no agents are loaded, so the adapter holds
        // at least one item even then.
        val items: MutableList<DiffItem> = if (state.agents.isEmpty()) mutableListOf(LoadingItem) else mutableListOf()
        // Each agent becomes an AgentItem in state order. For example, agents a and b give
        // [AgentItem(a), AgentItem(b)], while no agents leave only [LoadingItem].
        state.agents.forEach { items.add(AgentItem(it.id, it.name)) }
        val diffAgentsList = AgentsDiffList(items)
        // Invoking the watcher runs the comparison, and adapter.items changes only if the items
        // differ from the last call.
        diffList(diffAgentsList)
    }

    private fun handleSideEffect(effect: AgentsSideEffect) {
        when (effect) {
            is AgentsSideEffect.SelectAgent -> {
                // The opening screen must listen under AGENTS_REQUEST_KEY and read the agent from
                // SELECTED_AGENT_KEY.
                setFragmentResult(
                    "AGENTS_REQUEST_KEY",
                    bundleOf("SELECTED_AGENT_KEY" to effect.agent)
                )
                // The result is set before popping, so it is waiting for the listener when the
                // dialog closes.
                findNavController().popBackStack()
            }
            else -> Unit
        }
    }

    /**
     * Only the id is passed, and the view model looks the agent up in its own state.
     */
    private fun onAgentClicked(item: AgentItem) = viewModel.onAgentSelected(item.id)

}
