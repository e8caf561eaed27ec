package ru.zalsavel.feature_competition.presentation.registration

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import adapter.ItemAdapter

import base.BaseFragment

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import click.onClick

import databinding.FragmentCompetitionRegistrationBinding

import deeplink.DeeplinkNavigator

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import modelwatcher.DiffByEquals
import modelwatcher.ModelWatcher
import modelwatcher.Watcher

import org.orbitmvi.orbit.viewmodel.observe

import presenter.CompetitionRegistrationPresenter

import registration.CompetitionRegistrationModel
import registration.CompetitionRegistrationViewModel

/**
 * Arguments to BaseFragment and its overrides configure the shared screen behaviour; the register
 * button is declared as the screen's action button.
 */
class CompetitionRegistrationFragment : BaseFragment(17) {

    @Inject
    lateinit var presenter: CompetitionRegistrationPresenter

    private val binding by viewBinding(FragmentCompetitionRegistrationBinding::bind)

    @Inject
    lateinit var deeplinkNavigator: DeeplinkNavigator

    lateinit var modelWatcher: ModelWatcher<CompetitionRegistrationModel>

    override val shouldShowToolbar = true

    override val actionButtonId: Int = R.id.btn_competition_registration_register

    override val viewModel: CompetitionRegistrationViewModel by viewModels()

    /**
     * Lazy so viewModel::onItemClicked is bound on first use in onViewCreated, after the fragment
     * is attached and the viewModels() delegate can resolve.
     */
    private val adapter by lazy {
        ItemAdapter(viewModel::onItemClicked)
    }

    override val protectFromScreenshots: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each Watcher maps one model property to one view update; here items feed the list and
        // isLoading drives the register button.
        val watchers = ArrayList<Watcher<CompetitionRegistrationModel>>()
        val childWatchers = HashMap<String, ModelWatcher<*>>()
        watchers.add(
            Watcher(CompetitionRegistrationModel::items, { items -> adapter.items = items }, DiffByEquals)
        )
        watchers.add(
            Watcher(
                CompetitionRegistrationModel::isLoading,
                { isLoading -> binding.btnCompetitionRegistrationRegister.isLoading = isLoading },
                DiffByEquals
            )
        )
        // Must be assigned before observe below, which calls modelWatcher::invoke on each state
        // and would hit an uninitialized lateinit otherwise.
        modelWatcher = ModelWatcher(watchers, childWatchers)

        // Bound to viewLifecycleOwner so state and effects stop when the view is destroyed and
        // never touch a stale binding.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )

        // The list adapter is attached after observe, so the first state may set items before the
        // RecyclerView has an adapter.
        binding.recycler.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@CompetitionRegistrationFragment.adapter
        }

        binding.toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        binding.btnCompetitionRegistrationRegister.onClick(viewModel::onRegisterClicked)

        // Registered disabled; it only takes over back presses once enabled.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    parentFragmentManager.popBackStack()
                }
            }
        )

        deeplinkNavigator.screenName = CompetitionRegistrationFragment::class.java.name
    }

    /**
     * OpenLink is the only effect; its link goes straight to the deeplink navigator.
     */
    private fun handleSideEffect(effect: CompetitionRegistrationEffect) {
        when (effect) {
            is CompetitionRegistrationEffect.OpenLink -> deeplinkNavigator.navigate(effect.link)
        }
    }
}
