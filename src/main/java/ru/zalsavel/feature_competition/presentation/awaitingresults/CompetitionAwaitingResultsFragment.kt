package ru.zalsavel.feature_competition.presentation.awaitingresults

import android.os.Bundle
import android.view.View
import androidx.fragment.app.v0_2
import androidx.fragment.app.viewModels
import awaiting.CompetitionAwaitingResultsViewModel
import base.BaseFragment
import com.bumptech.glide.c_2
import databinding.FragmentCompetitionAwaitingResultsBinding
import di.CompetitionAwaitingResultsViewModelFactory
import extensions.onClick
import javax.inject.Inject
import modelwatcher.EqualityDiff
import modelwatcher.ModelWatcher
import modelwatcher.Watcher
import mvi.observe
import ru.zalsavel.feature_competition.domain.model.CompetitionAwaitingResultsStageModel

internal class CompetitionAwaitingResultsFragment : BaseFragment(1) {

    @Inject
    lateinit var viewModelFactory: CompetitionAwaitingResultsViewModelFactory

    lateinit var modelWatcher: ModelWatcher

    private val binding: FragmentCompetitionAwaitingResultsBinding by c_2.f0(
        this,
        FragmentCompetitionAwaitingResultsBinding::bind
    )

    override val viewModel: CompetitionAwaitingResultsViewModel by viewModels { viewModelFactory }

    override val usesCustomToolbar: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is read once into a local so the watcher lambda below does not go back through
        // the delegate on every update.
        val screenBinding = binding
        val watchers = ArrayList<Watcher>()
        val watcherMap = HashMap<Any, Any>()
        // The toolbar title is only updated when the stage differs from the previous one under
        // EqualityDiff.
        watchers.add(
            Watcher(
                CompetitionAwaitingResultsState::stage,
                { stage: CompetitionAwaitingResultsStageModel -> screenBinding.toolbar.title = stage.title },
                EqualityDiff
            )
        )
        // Must be assigned before observe: the bound reference modelWatcher::invoke reads the
        // lateinit property right away and throws if it is still unset.
        modelWatcher = ModelWatcher(watchers, watcherMap)
        viewModel.observe(q(), modelWatcher::invoke, this::handleSideEffect)

        binding.run {
            // Navigation closes the whole host activity, not just this fragment.
            toolbar.setNavigationOnClickListener { activity?.finish() }
            btnCompetitionAwaitingResultsOk.onClick(viewModel::onOkClicked)
            btnCompetitionAwaitingResultsTickets.onClick(viewModel::onTicketsClicked)
        }
        S().a().a(
            q(),
            v0_2(1, this, false)
        )
    }

    /**
     * This screen reacts to no side effects; they are dropped.
     */
    private fun handleSideEffect(effect: CompetitionAwaitingResultsEffect) = Unit
}
