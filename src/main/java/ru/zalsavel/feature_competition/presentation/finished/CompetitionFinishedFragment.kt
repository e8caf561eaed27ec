/*
 * Shows the end of a competition: a title, a description, two prize images and an optional tickets
 * button. Each of these is filled by its own selector on the view model's state. The watcher is
 * built with mvicore's builder. Button clicks go to the view model, which answers with effects
 * that either finish the activity or navigate to another destination.
 */
package ru.zalsavel.feature_competition.presentation.finished

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import androidx.fragment.app.viewModels
import base.BaseFragment
import com.badoo.mvicore.ModelWatcher.Builder as ModelWatcherBuilder
import extensions.setOnClickAction as onClick
import com.bumptech.glide.Glide
import by.kirich1409.viewbindingdelegate.viewBinding
import competitionfinished.CompetitionFinishedViewModel
import competitionfinished.DescriptionSelector
import competitionfinished.FinishedState
import competitionfinished.PrizeCarImageSelector
import competitionfinished.PrizeMoneyImageSelector
import competitionfinished.TicketsButtonVisibilitySelector
import competitionfinished.TitleSelector
import factory.FinishedViewModelFactory
import com.badoo.mvicore.ModelWatcher
import mvi.hookLogicalBinding
import ru.zalsavel.feature_competition.databinding.FragmentCompetitionFinishedBinding
import javax.inject.Inject

internal class CompetitionFinishedFragment : BaseFragment<CompetitionFinishedViewModel>(R.layout.fragment_competition_finished) {

    /**
     * This is declared before router, which works because the factory lambda reads router only
     * when viewModel is first used.
     */
    override val viewModel: CompetitionFinishedViewModel by viewModels(factoryProducer = { router })

    @Inject
    lateinit var router: FinishedViewModelFactory

    private val binding by viewBinding(FragmentCompetitionFinishedBinding::bind)

    val isBottomBarVisible: Boolean
        get() = false

    private lateinit var modelWatcher: ModelWatcher<FinishedState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Each watch block runs only when its selected value changes, so the images are not
            // reloaded on unrelated state updates.
            modelWatcher = ModelWatcherBuilder<FinishedState>().apply {
                watch(TitleSelector) { title: String -> tvTitle.text = title }
                watch(DescriptionSelector) { description: String -> tvDescription.text = description }
                // Glide.with(fragment) ties the request to the fragment's lifecycle, so the load
                // is paused and cleared along with the fragment.
                watch(PrizeCarImageSelector) { imageUrl: String ->
                    Glide.with(this@CompetitionFinishedFragment).load(imageUrl).into(ivPrizeCar)
                }
                watch(PrizeMoneyImageSelector) { imageUrl: String ->
                    Glide.with(this@CompetitionFinishedFragment).load(imageUrl).into(ivPrizeMoney)
                }
                watch(TicketsButtonVisibilitySelector) { isVisible: Boolean -> btnTickets.isVisible = isVisible }
            }.build()
            viewModel.hookLogicalBinding(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
            btnOk.onClick(viewModel::onOkClicked)
            btnTickets.onClick(viewModel::onTicketsClicked)
        }
        // This callback is created disabled, so while it stays disabled the dispatcher passes back
        // presses on to other callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : androidx.activity.OnBackPressedCallback(false) { override fun handleOnBackPressed() = Unit })
    }

    /** OK closes the competition; Tickets opens the user's tickets. */
    private fun handleSideEffect(effect: CompetitionFinishedEffect) {
        when (effect) {
            // activity is null once the fragment is detached, and in that case the Close effect
            // does nothing.
            CompetitionFinishedEffect.Close -> activity?.finish()
            is CompetitionFinishedEffect.Open -> findNavController().navigate(effect.destinationId)
        }
    }
}
