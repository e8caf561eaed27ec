package ru.zalsavel.feature_competition.presentation.conditions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.v0_2
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.bumptech.glide.c_2
import competitionconditions.CompetitionConditionsViewModel
import competitionconditions.ConditionsItemsSelector
import deeplink.DeeplinkNavigator
import factory.ConditionsViewModelFactory
import modelwatcher.DefaultComparator
import modelwatcher.ModelWatcher
import modelwatcher.Watcher
import mvi.hookLogicalBinding
import recycler.DelegateAdapter
import ru.zalsavel.feature_competition.databinding.FragmentCompetitionConditionsBinding
import javax.inject.Inject

class CompetitionConditionsFragment : BaseFragment<CompetitionConditionsViewModel>(10) {

    @Inject
    lateinit var router: ConditionsViewModelFactory

    @Inject
    lateinit var deeplinkNavigator: DeeplinkNavigator

    private val binding by c_2.f0(this, FragmentCompetitionConditionsBinding::bind)

    private lateinit var modelWatcher: ModelWatcher

    /**
     * The factory is read only on first viewModel access, so router must be injected before then.
     */
    override val viewModel: CompetitionConditionsViewModel by viewModels(factoryProducer = { router })

    /**
     * Held by the fragment, so the same adapter is reused when the view is recreated.
     */
    private val adapter by lazy { DelegateAdapter() }

    override val isBottomBarVisible: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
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
            // modelWatcher must be assigned first: its invoke is bound here, and reading an unset
            // lateinit throws.
            viewModel.hookLogicalBinding(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)

            rvConditions.layoutManager = LinearLayoutManager(requireContext())
            rvConditions.adapter = adapter

            // Going through the dispatcher gives the toolbar arrow the same path as system back,
            // including the callback added below.
            topAppBar.setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                v0_2(5, this@CompetitionConditionsFragment, false)
            )

            // Marks this screen as current for deep link handling by its fully qualified class
            // name.
            deeplinkNavigator.currentScreen = CompetitionConditionsFragment::class.java.name
        }
    }

    private fun handleSideEffect(effect: CompetitionConditionsEffect) {
    }

}
