/*
 * Home screen showing a vertical list of modules, with a toolbar and pull-to-refresh. User actions
 * such as history, company choice and refresh are forwarded to HomeViewModel. State comes back
 * through a ModelWatcher that updates the title, refresh spinner, list, and error handling per
 * property. Side effects arrive separately and open deep links. Data is reloaded on every resume,
 * after error dismissal, and when a competition status result is posted.
 */
package ru.zalsavel.feature_home.presentation

import adapters.HomeModulesAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import cards.baranka.R
import by.kirich1409.viewbindingdelegate.viewBinding
import companytoolbar.CompanyToolbarHelper
import decoration.ModuleSpaceDecoration
import deeplink.DeepLinkNavigator
import kotlin.LazyThreadSafetyMode
import com.badoo.mvicore.ModelWatcher
import org.orbitmvi.orbit.viewmodel.observe as bindModelWatchers
import ru.zalsavel.feature_home.databinding.FragmentHomeBinding
import base.onExceptionHandle

class HomeFragment : BaseFragment<HomeViewModel>(R.layout.fragment_home_wallet2) {

    /**
     * Must be assigned before onViewCreated, which uses it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deepLinkNavigator: DeepLinkNavigator

    override val viewModel: HomeViewModel by viewModels()

    lateinit var companyToolbarHelper: CompanyToolbarHelper

    /**
     * Unsynchronized lazy, touched only from UI callbacks; it outlives each view, hence the detach
     * in onDestroyView.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) { HomeModulesAdapter(this) }

    /**
     * Rebuilt on every onViewCreated so callbacks reference the current binding.
     */
    lateinit var modelWatcher: ModelWatcher<HomeState>

    private val binding by viewBinding(FragmentHomeBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity's manager with this fragment as lifecycle owner, so a result
        // posted under this key elsewhere triggers refresh while the fragment lives.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "COMPETITION_STATUS_CHANGED_RESULT_KEY",
            this
        ) { _, _ ->
            viewModel.refresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen returns to foreground, not only on first display.
        viewModel.refreshData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarHome.apply {
            companyToolbarHelper.attachToolbar(this)
            companyToolbarHelper.setMenuAction(viewModel::goToChooseCompany)
            toolbar.apply {
                inflateMenu(R.menu.menu_home)
                // Returns true only for the history item; false leaves other items unhandled.
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.menu_history -> {
                            viewModel.goToHistory()
                            true
                        }
                        else -> false
                    }
                }
            }
        }

        binding.recyclerModules.apply {
            // Null animator disables item change animations when submitted lists update.
            itemAnimator = null
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HomeFragment.adapter
            // Predicate is true for every position except the last, e.g. with 5 items positions 0
            // to 3 get spacing and 4 does not.
            addItemDecoration(
                ModuleSpaceDecoration(2) { position ->
                    position < this@HomeFragment.adapter.itemCount - 1
                }
            )
        }

        binding.refreshLayout.apply {
            setOnRefreshListener(viewModel::refresh)
        }

        // Each watch callback runs when its selected state property changes, so views update per
        // field instead of on every state.
        modelWatcher = ModelWatcher.Builder<HomeState>().apply {
            watch(HomeState::title) { binding.toolbarHome.toolbar.title = it }
            watch(HomeState::isRefreshing) { binding.refreshLayout.isRefreshing = it }
            watch(HomeState::modules) { adapter.submitList(it) }
            // Null means no error; the handler's retry action reloads data.
            watch(HomeState::domainException) { domainException ->
                domainException?.let {
                    onExceptionHandle(it, it.message) {
                        viewModel.refreshData()
                    }
                }
            }
            watch(HomeState::errorMessage) { errorMessage ->
                errorMessage?.let {
                    // Pressing OK both closes the dialog and reloads data.
                    AlertDialog.Builder(requireContext())
                        .setMessage(it)
                        .setPositiveButton(getString(R.string.action_ok)) { dialog, _ ->
                            dialog.dismiss()
                            viewModel.refreshData()
                        }
                        .show()
                }
            }
        }.build()

        // Bound to the view lifecycle so state and effect collection stop when the view is
        // destroyed.
        viewModel.bindModelWatchers(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )
        deepLinkNavigator.onScreenCreated(HomeFragment::class.java.name)
    }

    override fun onDestroyView() {
        // Detaching lets the old view hierarchy be released, since the adapter lives on in the
        // fragment.
        binding.recyclerModules.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: HomeEffect) {
        when (effect) {
            is HomeEffect.OpenDeepLink -> deepLinkNavigator.navigate(effect.link)
        }
    }
}
