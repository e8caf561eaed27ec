package ru.zalsavel.feature_competition.presentation.competition

import android.os.Bundle
import android.view.View
import androidx.fragment.app.o0_2
import androidx.fragment.app.v0_2
import androidx.fragment.app.viewModels
import base.BaseFragment
import builders.ModelWatcherBuilder
import cards.baranka.R
import com.bumptech.glide.c_2
import competition.CompetitionViewModel
import databinding.FragmentCompetitionBinding
import di.CompetitionViewModelFactory
import extensions.onClick
import javax.inject.Inject
import modelwatcher.ModelWatcher
import mvi.observe

internal class CompetitionFragment : BaseFragment(6) {

    @Inject
    lateinit var viewModelFactory: CompetitionViewModelFactory

    lateinit var modelWatcher: ModelWatcher

    private val binding: FragmentCompetitionBinding by c_2.f0(this, FragmentCompetitionBinding::bind)

    override val hasToolbar: Boolean = true
    override val usesCustomToolbar: Boolean
        get() = false

    override val exchangeButtonId: Int = R.id.btn_competition_exchange

    override val viewModel: CompetitionViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenBinding = binding
        modelWatcher = ModelWatcherBuilder(14).apply {
            watch(CompetitionState::isRefreshing) { refreshing: Boolean ->
                screenBinding.swipeRefresh.isRefreshing = refreshing
            }
            watch(CompetitionState::title) { title: String ->
                screenBinding.toolbar.title = title
            }
            watch(CompetitionState::isExchangeInProgress) { inProgress: Boolean ->
                screenBinding.exchangeButton.isEnabled = !inProgress
            }
            watch(CompetitionState::ticketsTextRes) { textRes: Int ->
                screenBinding.btnCompetitionTickets.text = getString(textRes)
            }
            watch(CompetitionState::conditionsTextRes) { textRes: Int ->
                screenBinding.btnCompetitionConditions.text = getString(textRes)
            }
        }.build()
        // modelWatcher is assigned above because the bound reference reads it here; reversing the
        // order throws on the lateinit access.
        viewModel.observe(q(), modelWatcher::invoke, this::handleSideEffect)

        binding.run {
            // Navigation finishes the host activity rather than popping this fragment.
            toolbar.setNavigationOnClickListener { activity?.finish() }
            swipeRefresh.setOnRefreshListener(o0_2(8, viewModel))
            btnCompetitionConditions.onClick(viewModel::onConditionsClicked)
            btnCompetitionTickets.onClick(viewModel::onTicketsClicked)
            exchangeButton.onClick(viewModel::onExchangeClicked)
        }
        S().a().a(
            q(),
            v0_2(3, this, false)
        )
    }

    /**
     * Side effects are ignored on this screen.
     */
    private fun handleSideEffect(effect: CompetitionEffect) = Unit
}
