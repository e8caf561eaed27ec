/*
 * Shows a competition's conditions as a scrolling list. Each new view model state goes through a
 * model watcher, which selects the item list and hands it to a delegate adapter when the list
 * changes. The watcher and adapter are set up once per view in onViewCreated, and the adapter is
 * detached again in onDestroyView.
 */
package ru.zalsavel.feature_competition.presentation.conditions

import android.os.Bundle
import android.view.View
import cards.baranka.R
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import competitionconditions.CompetitionConditionsViewModel
import competitionconditions.ConditionsItemsSelector
import competitionconditions.ConditionsState
import deeplink.DeepLinkNavigator as DeeplinkNavigator
import factory.ConditionsViewModelFactory
import com.badoo.mvicore.ByValueDiff as DefaultComparator
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher
import mvi.hookLogicalBinding
import recycler.DelegateAdapter
import ru.zalsavel.feature_competition.databinding.FragmentCompetitionConditionsBinding
import javax.inject.Inject

internal class CompetitionConditionsFragment : BaseFragment<CompetitionConditionsViewModel>(R.layout.fragment_competition_conditions) {

    @Inject
    lateinit var router: ConditionsViewModelFactory

    @Inject
    lateinit var deeplinkNavigator: DeeplinkNavigator

    private val binding by viewBinding(FragmentCompetitionConditionsBinding::bind)

    private lateinit var modelWatcher: ModelWatcher<ConditionsState>

    /**
     * The factory lambda reads router only when viewModel is first used, so injection must be
     * complete before that point.
     */
    override val viewModel: CompetitionConditionsViewModel by viewModels(factoryProducer = { router })

    private val adapter by lazy { DelegateAdapter() }

    val isBottomBarVisible: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // ByValueDiff compares with equals, so adapter.items is reassigned only when the
            // selected list differs from the previous one.
            modelWatcher = ModelWatcher(
                arrayListOf(
                    Watcher(
                        ConditionsItemsSelector,
                        { items: List<Any> -> adapter.items = items },
                        DefaultComparator
                    )
                ),
                HashMap()
            )
            // Each new state goes to modelWatcher and each effect goes to handleSideEffect. The
            // view's lifecycle owner is passed here, not the fragment.
            viewModel.hookLogicalBinding(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)

            rvConditions.layoutManager = LinearLayoutManager(requireContext())
            rvConditions.adapter = adapter

            topAppBar.setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            // This callback is registered disabled, so the dispatcher skips it and back presses go
            // on to other callbacks while it stays disabled.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
object : androidx.activity.OnBackPressedCallback(false) { override fun handleOnBackPressed() = Unit }
            )

            deeplinkNavigator.onScreenCreated(CompetitionConditionsFragment::class.java.name)
        }
    }

    override fun onDestroyView() {
        // The lazy adapter outlives the view. It is detached here, before super and while binding
        // can still be read, so it stops referring to the old RecyclerView.
        binding.rvConditions.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: CompetitionConditionsEffect) {
    }

}
