/*
 * Shows a competition registration screen made of a list of items and a register button, driven by
 * an Orbit view model. When the view is created it builds a ModelWatcher that passes only changed
 * items and loading flags to the adapter and the button. It then subscribes that watcher and the
 * side-effect handler to the view model for the view's lifecycle. Item and button clicks go back
 * to the view model, and side effects either open a deep link or show a toast and post a fragment
 * result.
 */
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

import extensions.setOnClickAction as onClick
import android.widget.Toast
import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf

import databinding.FragmentCompetitionRegistrationBinding

import deeplink.DeepLinkNavigator as DeeplinkNavigator

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import com.badoo.mvicore.ByValueDiff as DiffByEquals
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

import org.orbitmvi.orbit.viewmodel.observe

import presenter.CompetitionRegistrationPresenter

import registration.CompetitionRegistrationModel
import registration.CompetitionRegistrationViewModel

internal class CompetitionRegistrationFragment : BaseFragment<CompetitionRegistrationViewModel>(R.layout.fragment_competition_registration) {

    @Inject
    lateinit var presenter: CompetitionRegistrationPresenter

    private val binding by viewBinding(FragmentCompetitionRegistrationBinding::bind)

    @Inject
    lateinit var deeplinkNavigator: DeeplinkNavigator

    lateinit var modelWatcher: ModelWatcher<CompetitionRegistrationModel>

    val shouldShowToolbar = true

    val actionButtonId: Int = R.id.btn_competition_registration_register

    override val viewModel: CompetitionRegistrationViewModel by viewModels()

    /**
     * Created lazily on first use and kept for the fragment's lifetime, so one adapter is reused
     * across view recreations and forwards item clicks to viewModel.onItemClicked.
     */
    private val adapter by lazy {
        ItemAdapter(viewModel::onItemClicked)
    }

    val protectFromScreenshots: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each Watcher compares one model field by value and runs its callback only when that
        // field changed, so an equal items list does not reset the adapter. childWatchers stays
        // empty.
        val watchers = ArrayList<Watcher<CompetitionRegistrationModel, *>>()
        val childWatchers = HashMap<Any, Any>()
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
        modelWatcher = ModelWatcher(watchers, childWatchers)

        // The state callback reads modelWatcher, so it must be assigned above first. Collection is
        // tied to viewLifecycleOwner, so it stops when the view is destroyed and restarts on
        // recreation.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )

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

        // Tells the navigator this screen exists, keyed by the fragment's class name.
        deeplinkNavigator.onScreenCreated(CompetitionRegistrationFragment::class.java.name)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to stop it holding the destroyed
        // RecyclerView.
        binding.recycler.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: CompetitionRegistrationEffect) {
        when (effect) {
            is CompetitionRegistrationEffect.OpenLink -> deeplinkNavigator.navigate(effect.link)
            // The server's answer is said; the home screen (the competition's module) hears that the status changed.
            is CompetitionRegistrationEffect.Registered -> {
                // A null message falls back to the error_no_connection text.
                Toast.makeText(requireContext(), effect.message ?: getString(R.string.error_no_connection), Toast.LENGTH_LONG).show()
                // A null message shows the connection error and posts no result. The bundle is
                // empty, so the key alone carries the signal.
                if (effect.message != null) setFragmentResult("COMPETITION_STATUS_CHANGED_RESULT_KEY", bundleOf())
            }
        }
    }
}
