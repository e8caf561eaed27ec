package ru.zalsavel.feature_competition.presentation.container

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.o0_2
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import base.BaseFragment
import com.bumptech.glide.c_2
import competitioncontainer.CompetitionContainerViewModel
import competitioncontainer.ContentVisibilitySelector
import competitioncontainer.LoadingStateSelector
import factory.ContainerViewModelFactory
import modelwatcher.DefaultComparator
import modelwatcher.ModelWatcher
import modelwatcher.Watcher
import mvi.hookLogicalBinding
import ru.zalsavel.feature_competition.R
import ru.zalsavel.feature_competition.databinding.FragmentCompetitionContainerBinding
import javax.inject.Inject

class CompetitionContainerFragment : BaseFragment<CompetitionContainerViewModel>(11) {

    @Inject
    lateinit var router: ContainerViewModelFactory

    override val viewModel: CompetitionContainerViewModel by viewModels(factoryProducer = { router })

    /**
     * Cached for the fragment's lifetime. Throws if the child fragment with this id is missing or
     * is not a NavHostFragment, so it must not be read before that child exists.
     */
    private val navigatorModel: NavController by lazy {
        (childFragmentManager.findFragmentById(R.id.fcvCompetitionContainer) as NavHostFragment).navController
    }

    private lateinit var modelWatcher: ModelWatcher

    private val binding by c_2.f0(this, FragmentCompetitionContainerBinding::bind)

    override val hasBackButton: Boolean = true

    override val isBottomBarVisible: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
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

            // modelWatcher must be assigned first: its invoke is bound here, and reading an unset
            // lateinit throws.
            viewModel.hookLogicalBinding(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
            swipeRefresh.setOnRefreshListener(o0_2(11, viewModel))
        }
    }

    private fun handleSideEffect(effect: CompetitionContainerEffect) {
    }

    fun navigateToDestination(
        destink: Int,
        arguments: Bundle?
    ) {
        // Pops the whole current graph so the new destination replaces it
        val overrideOptions = NavOptions.Builder()
            .setPopUpTo(navigatorModel.graph.id, true)
            .build()
        // Because the graph is popped inclusively, back does not return to the previous
        // destination inside this container.
        navigatorModel.navigate(destink, arguments, overrideOptions)
    }

}
