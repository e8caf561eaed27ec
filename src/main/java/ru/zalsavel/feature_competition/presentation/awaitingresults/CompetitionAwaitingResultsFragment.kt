/*
 * Shows the awaiting-results screen: state from the view model sets the toolbar title, and button
 * taps go back to the view model as calls. The view model's effects either close the host activity
 * or navigate to a destination id. The state watcher must be built in onViewCreated before
 * observing starts, since observe hands every state to it.
 */
package ru.zalsavel.feature_competition.presentation.awaitingresults

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import androidx.fragment.app.viewModels
import awaiting.CompetitionAwaitingResultsViewModel
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.FragmentCompetitionAwaitingResultsBinding
import di.CompetitionAwaitingResultsViewModelFactory
import extensions.setOnClickAction as onClick
import javax.inject.Inject
import com.badoo.mvicore.ByValueDiff as EqualityDiff
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher
import mvi.observe
import ru.zalsavel.feature_competition.domain.model.CompetitionAwaitingResultsStageModel

internal class CompetitionAwaitingResultsFragment : BaseFragment<CompetitionAwaitingResultsViewModel>(R.layout.fragment_competition_awaiting_results) {

    @Inject
    lateinit var viewModelFactory: CompetitionAwaitingResultsViewModelFactory

    /**
     * Assigned in onViewCreated; reading it earlier throws because it is lateinit.
     */
    lateinit var modelWatcher: ModelWatcher<CompetitionAwaitingResultsState>

    private val binding: FragmentCompetitionAwaitingResultsBinding by viewBinding(
        FragmentCompetitionAwaitingResultsBinding::bind
    )

    override val viewModel: CompetitionAwaitingResultsViewModel by viewModels { viewModelFactory }

    val usesCustomToolbar: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenBinding = binding
        val watchers = ArrayList<Watcher<CompetitionAwaitingResultsState, *>>()
        val watcherMap = HashMap<Any, Any>()
        // The title callback runs only when the stage differs from the last one by equals, which
        // for this data class compares title, message and tickets, so a new ticket list also
        // reapplies the title.
        watchers.add(
            Watcher(
                CompetitionAwaitingResultsState::stage,
                { stage: CompetitionAwaitingResultsStageModel -> screenBinding.toolbar.title = stage.title },
                EqualityDiff
            )
        )
        modelWatcher = ModelWatcher(watchers, watcherMap)
        // States go to the watcher and effects to handleSideEffect, both scoped to
        // viewLifecycleOwner.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, this::handleSideEffect)

        binding.run {
            // The toolbar arrow finishes the whole activity rather than popping the nav back
            // stack.
            toolbar.setNavigationOnClickListener { activity?.finish() }
            btnCompetitionAwaitingResultsOk.onClick(viewModel::onOkClicked)
            btnCompetitionAwaitingResultsTickets.onClick(viewModel::onTicketsClicked)
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(false) { override fun handleOnBackPressed() = Unit }
        )
    }

    /** OK closes the competition (as the toolbar's arrow); Tickets opens the user's tickets. */
    private fun handleSideEffect(effect: CompetitionAwaitingResultsEffect) = when (effect) {
        CompetitionAwaitingResultsEffect.Close -> activity?.finish()
        is CompetitionAwaitingResultsEffect.Open -> findNavController().navigate(effect.destinationId)
    }
}
