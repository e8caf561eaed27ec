/*
 * Hosts the competition's stages in a child navigation host and shows loading around it. The
 * container state drives two things through a model watcher: the swipe-refresh spinner and the
 * visibility of the host. Show effects replace whatever stage is on screen with the given
 * destination. Pull-to-refresh calls back into the view model, which then publishes the next
 * state.
 */
package ru.zalsavel.feature_competition.presentation.container

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import competitioncontainer.CompetitionContainerViewModel
import competitioncontainer.ContainerState
import competitioncontainer.ContentVisibilitySelector
import competitioncontainer.LoadingStateSelector
import factory.ContainerViewModelFactory
import com.badoo.mvicore.ByValueDiff as DefaultComparator
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher
import mvi.hookLogicalBinding
import cards.baranka.R
import ru.zalsavel.feature_competition.databinding.FragmentCompetitionContainerBinding
import javax.inject.Inject

internal class CompetitionContainerFragment : BaseFragment<CompetitionContainerViewModel>(R.layout.fragment_competition_container) {

    @Inject
    lateinit var router: ContainerViewModelFactory

    override val viewModel: CompetitionContainerViewModel by viewModels(factoryProducer = { router })

    /**
     * This is looked up lazily through the child fragment manager, so it must not be read before
     * the NavHostFragment in fcvCompetitionContainer exists. The cast throws if that container
     * holds any other fragment.
     */
    private val navigatorModel: NavController by lazy {
        (childFragmentManager.findFragmentById(R.id.fcvCompetitionContainer) as NavHostFragment).navController
    }

    private lateinit var modelWatcher: ModelWatcher<ContainerState>

    private val binding by viewBinding(FragmentCompetitionContainerBinding::bind)

    val hasBackButton: Boolean = true

    val isBottomBarVisible: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Only REFRESHING shows the spinner, while LOADING and NONE both hide it. A first load
            // therefore never looks like a pull-to-refresh. The second watcher shows or hides the
            // whole stage host.
            modelWatcher = ModelWatcher(
                arrayListOf(
                    Watcher(
                        LoadingStateSelector,
                        { loadingState: CompetitionContainerState.LoadingState ->
                            swipeRefresh.isRefreshing =
                                loadingState == CompetitionContainerState.LoadingState.REFRESHING
                        },
                        DefaultComparator
                    ),
                    Watcher(
                        ContentVisibilitySelector,
                        { isContentVisible: Boolean -> fcvCompetitionContainer.isVisible = isContentVisible },
                        DefaultComparator
                    )
                ),
                HashMap()
            )

            viewModel.hookLogicalBinding(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
            // The spinner turns off only when the view model's next state leaves REFRESHING.
            swipeRefresh.setOnRefreshListener { viewModel.onRefresh() }
        }
    }

    /** The stage's screen shows in the container, in place of the one before. */
    private fun handleSideEffect(effect: CompetitionContainerEffect) {
        when (effect) {
            is CompetitionContainerEffect.Show -> navigateToDestination(effect.destinationId, effect.arguments)
        }
    }

    /**
     * destink is a destination id in the host's graph. arguments may be null and are passed on
     * unchanged.
     */
    fun navigateToDestination(
        destink: Int,
        arguments: Bundle?
    ) {
        // Pops the whole current graph so the new destination replaces it
        val overrideOptions = NavOptions.Builder()
            .setPopUpTo(navigatorModel.graph.id, true)
            .build()
        // Example: with stages A and then B already shown, navigating to C pops both A and B and
        // leaves only C, so back does not return to B.
        navigatorModel.navigate(destink, arguments, overrideOptions)
    }

}
