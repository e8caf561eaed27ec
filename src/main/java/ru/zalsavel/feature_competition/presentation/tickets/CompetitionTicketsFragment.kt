/*
 * Shows a competition's tickets as one header row and ticket rows, using a single delegation
 * adapter. onViewCreated sets up a ModelWatcher that pushes changed items into the adapter. It
 * subscribes that watcher and the effect handler to the tickets view model for the view's
 * lifecycle. The base class receives the concrete view model through the BaseViewModel-typed
 * viewModel property, while the fragment uses the concrete type to observe it. A Close effect
 * triggers a back press, and the adapter is detached when the view is destroyed.
 */
package ru.zalsavel.feature_competition.presentation.tickets

import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import by.kirich1409.viewbindingdelegate.viewBinding

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

import base.BaseViewModel
import cards.baranka.R
import common.ItemDiffCallback

import databinding.FragmentCompetitionTicketsBinding
import databinding.ItemCompetitionTicketBinding
import databinding.ItemCompetitionTicketsHeaderBinding

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import com.badoo.mvicore.ByValueDiff as DiffByEquals
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

import org.orbitmvi.orbit.viewmodel.observe

import presenter.CompetitionTicketsPresenter

import tickets.CompetitionTicketItem
import tickets.CompetitionTicketsHeaderItem
import tickets.CompetitionTicketsModel
import tickets.CompetitionTicketsViewModel

internal class CompetitionTicketsFragment : BaseFragment<BaseViewModel>(R.layout.fragment_competition_tickets) {

    @Inject
    lateinit var presenter: CompetitionTicketsPresenter

    private val binding by viewBinding(FragmentCompetitionTicketsBinding::bind)

    /**
     * Built with the fragment, not the view, and it diffs new lists with ItemDiffCallback through
     * AsyncListDiffer. Rows are chosen by item class: CompetitionTicketsHeaderItem gets the header
     * binding and CompetitionTicketItem gets the ticket binding. An item of any other class has no
     * delegate to render it.
     */
    private val adapter = AsyncListDifferDelegationAdapter<Any>(
        ItemDiffCallback,
        adapterDelegateViewBinding<CompetitionTicketsHeaderItem, Any, ItemCompetitionTicketsHeaderBinding>(
            { layoutInflater, parent ->
                ItemCompetitionTicketsHeaderBinding.inflate(layoutInflater, parent, false)
            }
        ) {
            bind {
                binding.tvTitle.text = item.title
            }
        },
        adapterDelegateViewBinding<CompetitionTicketItem, Any, ItemCompetitionTicketBinding>(
            { layoutInflater, parent ->
                ItemCompetitionTicketBinding.inflate(layoutInflater, parent, false)
            }
        ) {
            bind {
                binding.tvNumber.text = item.number
            }
        }
    )

    private val ticketsViewModel: CompetitionTicketsViewModel by viewModels()

    lateinit var modelWatcher: ModelWatcher<CompetitionTicketsModel>

    /**
     * Returns the same instance as ticketsViewModel, so the base class and this fragment share one
     * view model.
     */
    override val viewModel: BaseViewModel
        get() = ticketsViewModel

    val protectFromScreenshots: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val watchers = ArrayList<Watcher<CompetitionTicketsModel, *>>()
        val childWatchers = HashMap<Any, Any>()
        // Only the items field is watched. It is compared by value, so an equal list is not
        // resubmitted to the adapter.
        watchers.add(
            Watcher(CompetitionTicketsModel::items, { items -> adapter.items = items }, DiffByEquals)
        )
        modelWatcher = ModelWatcher(watchers, childWatchers)

        // modelWatcher must be assigned before this point because its invoke is the state
        // callback.
        ticketsViewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )

        binding.recycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CompetitionTicketsFragment.adapter
        }

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
    }

    override fun onDestroyView() {
        // Detaches the fragment-scoped adapter so it does not keep the destroyed RecyclerView.
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: CompetitionTicketsEffect) {
        when (effect) {
            is CompetitionTicketsEffect.Close -> requireActivity().onBackPressed()
        }
    }
}
