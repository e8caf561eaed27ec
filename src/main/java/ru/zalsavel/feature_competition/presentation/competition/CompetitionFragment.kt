/*
 * Drives the main competition screen: a watcher built from the view model's state sets the refresh
 * spinner, toolbar title, exchange button enablement and the two button labels. Swipe and tap
 * events call view model methods, and effects either navigate by destination id or show a long
 * toast, falling back to a no-connection string when the message text is null.
 */
package ru.zalsavel.feature_competition.presentation.competition

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.badoo.mvicore.ModelWatcher.Builder as ModelWatcherBuilder
import cards.baranka.R
import by.kirich1409.viewbindingdelegate.viewBinding
import competition.CompetitionViewModel
import databinding.FragmentCompetitionBinding
import di.CompetitionViewModelFactory
import extensions.setOnClickAction as onClick
import javax.inject.Inject
import com.badoo.mvicore.ModelWatcher
import mvi.observe

internal class CompetitionFragment : BaseFragment<CompetitionViewModel>(R.layout.fragment_competition) {

    @Inject
    lateinit var viewModelFactory: CompetitionViewModelFactory

    /**
     * Built in onViewCreated before observation starts; unset until then.
     */
    lateinit var modelWatcher: ModelWatcher<CompetitionState>

    private val binding: FragmentCompetitionBinding by viewBinding(FragmentCompetitionBinding::bind)

    val hasToolbar: Boolean = true
    val usesCustomToolbar: Boolean
        get() = false

    val exchangeButtonId: Int = R.id.btn_competition_exchange

    override val viewModel: CompetitionViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val screenBinding = binding
        // Each watch callback reacts only to its own field, so a change in the title does not
        // rewrite the button labels.
        modelWatcher = ModelWatcherBuilder<CompetitionState>().apply {
            watch(CompetitionState::isRefreshing) { refreshing: Boolean ->
                screenBinding.swipeRefresh.isRefreshing = refreshing
            }
            watch(CompetitionState::title) { title: String ->
                screenBinding.toolbar.title = title
            }
            // Disabling the button while an exchange runs keeps further taps from calling
            // onExchangeClicked again.
            watch(CompetitionState::isExchangeInProgress) { inProgress: Boolean ->
                screenBinding.exchangeButton.isEnabled = !inProgress
            }
            // The state carries string resource ids, resolved here with the fragment's context, so
            // a label change arrives as a new id.
            watch(CompetitionState::ticketsTextRes) { textRes: Int ->
                screenBinding.btnCompetitionTickets.text = getString(textRes)
            }
            watch(CompetitionState::conditionsTextRes) { textRes: Int ->
                screenBinding.btnCompetitionConditions.text = getString(textRes)
            }
        }.build()
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, this::handleSideEffect)

        binding.run {
            // Finishes the activity instead of navigating up within the nav graph.
            toolbar.setNavigationOnClickListener { activity?.finish() }
            // Only starts a refresh; the spinner stays until the state sets isRefreshing to false.
            swipeRefresh.setOnRefreshListener { viewModel.onRefresh() }
            btnCompetitionConditions.onClick(viewModel::onConditionsClicked)
            btnCompetitionTickets.onClick(viewModel::onTicketsClicked)
            exchangeButton.onClick(viewModel::onExchangeClicked)
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : androidx.activity.OnBackPressedCallback(false) { override fun handleOnBackPressed() = Unit }
        )
    }

    /** The conditions and tickets open their screens; the exchange's answer is said. */
    private fun handleSideEffect(effect: CompetitionEffect) = when (effect) {
        is CompetitionEffect.Open -> findNavController().navigate(effect.destinationId)
        is CompetitionEffect.Message ->
            Toast.makeText(requireContext(), effect.text ?: getString(R.string.error_no_connection), Toast.LENGTH_LONG).show()
    }
}
