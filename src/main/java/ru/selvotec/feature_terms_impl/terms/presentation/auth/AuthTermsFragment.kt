/*
 * Shows the terms list on a single recycler screen and routes user actions to AuthTermsViewModel.
 * State from the view model passes through a ModelWatcher, which updates the list only when terms
 * change and updates the spinner and empty text only when loadingState changes. Tapping an item
 * posts an OpenUrl side effect through the view model, and that effect comes back to
 * handleSideEffect, which opens the link. The watcher is created in onViewCreated before observe
 * starts, because observe calls it for each state.
 */
package ru.selvotec.feature_terms_impl.terms.presentation.auth

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.LinearLayoutManager
import authterms.AuthTermsBaseFragment
import authterms.AuthTermsState
import base.BaseOrbitViewModel
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.ModelWatcher
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import decoration.DividerDecoration
import decoration.DividerInsets
import ext.dimensionPixelSize
import ext.resolveThemeColor
import diff.DiffItem
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.zalsavel.core.presentation.model.LoadingState
import transition.MotionTransition

class AuthTermsFragment : AuthTermsBaseFragment(R.layout.fragment_recyclerview) {
    val binding: FragmentRecyclerviewBinding by viewBinding(FragmentRecyclerviewBinding::bind)
    private val viewModel: AuthTermsViewModel by viewModels()

    override fun getViewModel(): BaseOrbitViewModel = viewModel

    override fun isNavigationEnabled(): Boolean = false

    /**
     * Created with the fragment rather than with its view; a tapped url goes out as an Orbit side
     * effect instead of being opened here, so opening happens in handleSideEffect.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        termsAdapterDelegate { url ->
            viewModel.intent { postSideEffect(AuthTermsEffect.OpenUrl(url)) }
        }
    )

    /**
     * lateinit because it is built in onViewCreated and must exist before observe delivers the
     * first state.
     */
    private lateinit var modelWatcher: ModelWatcher<AuthTermsState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MotionTransition(true).apply {
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        }
        returnTransition = MotionTransition(false).apply {
            duration = resources.getInteger(R.integer.motion_animation_duration_large).toLong()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built from the whole nav graph, so the toolbar treats the graph's start destination as
        // top level.
        val appBarConfiguration = AppBarConfiguration(navController.graph)
        with(binding.toolbar) {
            setupWithNavController(
                navController,
                appBarConfiguration
            )
            title = getString(R.string.auth_terms_title)
        }
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@AuthTermsFragment.adapter
            addItemDecoration(
                DividerDecoration.create(
                    resolveThemeColor(requireContext(), R.attr.colorOnSurface5),
                    dimensionPixelSize(this, R.dimen.divider),
                    DividerInsets(dimensionPixelSize(this, R.dimen.margin_l), 0, 0, 0),
                    null
                )
            )
        }
        with(binding) {
            emptyText.setText(R.string.auth_terms_empty)
            // Pull-to-refresh reloads through the view model; the spinner is turned off only by
            // the next loadingState update.
            swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        }
        modelWatcher = com.badoo.mvicore.modelWatcher<AuthTermsState> {
            watch(AuthTermsState::terms) { terms ->
                adapter.items = terms
            }
            // LOADING shows the spinner and EMPTY shows the empty text; any other state, such as
            // LOADED, hides both.
            watch(AuthTermsState::loadingState) { loadingState ->
                binding.swipeRefresh.isRefreshing = loadingState == LoadingState.LOADING
                binding.emptyText.isVisible = loadingState == LoadingState.EMPTY
            }
        }
        // Bound to viewLifecycleOwner rather than to the fragment, so updates follow the view's
        // lifecycle and not the fragment's.
        viewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so it is detached here to keep it from
        // holding on to the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: AuthTermsEffect) {
        // Only OpenUrl is handled; any other AuthTermsEffect is ignored.
        if (effect is AuthTermsEffect.OpenUrl) {
            openUrl(effect.url)
        }
    }
}
