/*
 * Shows a pop-up screen whose content and actions come from a view model, and turns its one-off
 * effects into navigation. In onViewCreated, a ModelWatcher is built that sends each watched part
 * of PopUpState to one view. The view model's states go to that watcher and its side effects go to
 * handleSideEffect. Clicks on the toolbar, actions and button, and back presses, go back to the
 * view model as calls. The factory and deepLinkNavigator fields must be assigned before the view
 * model is first used or a link-carrying Close effect arrives, and the view binding is valid only
 * while the view exists.
 */
package ru.zalsavel.feature_pop_up_impl.presentation

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import extensions.setOnClickAction as setClickAction

import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import androidx.navigation.fragment.findNavController
import deeplink.DeepLinkNavigator

import androidx.lifecycle.ViewModelProvider.Factory as ViewModelFactory

import mvi.observe

import popup.AccessorySlot
import popup.ButtonSection
import popup.ContentSection
import popup.HeaderSection
import popup.ListSection
import popup.PopUpLayoutListener
import popup.RoleAccessorySlot
import popup.RoleBinding

import recycler.CompositeAdapter

import ru.zalsavel.feature_pop_up_impl.databinding.FragmentPopUpBinding

import com.badoo.mvicore.ModelWatcher

import com.badoo.mvicore.ModelWatcher.Builder as WatcherBuilder
import popup.PopUpState

class PopUpFragment :
    BaseFragment<RoleBinding>(R.layout.fragment_pop_up) {
    fun shouldHideNavigation(): Boolean = false

    /**
     * Lateinit: it is read only when a Close effect carries a link, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var deepLinkNavigator: DeepLinkNavigator

    /**
     * The viewModels delegate reads this factory on the first access to viewModel, so it must be
     * set before onViewCreated runs.
     */
    lateinit var factory: ViewModelFactory
    override val viewModel: RoleBinding by viewModels {
        factory
    }
    /**
     * Binds to requireView(), so this is usable only between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding { f: PopUpFragment -> FragmentPopUpBinding.bind(f.requireView()) }
    /**
     * Lazy and owned by the fragment, so it outlives each view; onDestroyView detaches it from the
     * list for that reason.
     */
    private val adapter by lazy { CompositeAdapter() }
    /**
     * Rebuilt on every onViewCreated, so a recreated view gets a watcher bound to its new views.
     */
    private lateinit var modelWatcher: ModelWatcher<PopUpState>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding
        val watcherBuilder = WatcherBuilder<PopUpState>()
        // Each watch pairs a part of the state with a callback that updates one view, and the
        // watcher calls it only when that part changes; here it sets the toolbar title.
        watcherBuilder.watch(ListSection) { title: CharSequence? ->
            views.toolbar.title = title
        }
        watcherBuilder.watch(HeaderSection) { isShown: Boolean ->
            views.mainAction.isVisible = isShown
        }
        // Passes the list items for this part straight to the shared adapter, which the
        // RecyclerView shows.
        watcherBuilder.watch(AccessorySlot) { items: List<Any> ->
            adapter.items = items
        }
        watcherBuilder.watch(ButtonSection) { text: CharSequence? ->
            views.buttonLayout.button.text = text
        }
        watcherBuilder.watch(RoleAccessorySlot) { isShown: Boolean ->
            views.secondaryAction.isVisible = isShown
        }
        watcherBuilder.watch(ContentSection) { isShown: Boolean ->
            views.container.isVisible = isShown
        }
        // Built only after every watch is registered, because parts added after build would not be
        // tracked.
        modelWatcher = watcherBuilder.build()
        // Tied to viewLifecycleOwner, so states and effects stop arriving once the view is
        // destroyed.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )
        val screen = binding
        val list = binding.list

        // Gives the list a vertical layout and the shared adapter, so the items set by the watcher
        // become visible.
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        screen.toolbar.setNavigationOnClickListener { viewModel.onClose() }

        // The main action and the bottom button both call onMainAction, so the two controls behave
        // the same.
        screen.mainAction.setClickAction { viewModel.onMainAction() }
        screen.secondaryAction.setClickAction { viewModel.onSecondaryAction() }
        screen.buttonLayout.button.setClickAction { viewModel.onMainAction() }

        // PopUpLayoutListener gets the whole binding and runs on every global layout pass of the
        // container.
        screen.container.viewTreeObserver.addOnGlobalLayoutListener(
            PopUpLayoutListener(screen)
        )
        // Registered disabled; it only handles back presses once enabled.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is tied to viewLifecycleOwner, so it is dropped when the view is
                // destroyed and a recreated view registers its own.
                override fun handleOnBackPressed() {
                    viewModel.onClose()
                }
            }
        )
    }

    override fun onDestroyView() {
        // Clears the adapter before super so the RecyclerView, which belongs to the old view,
        // drops its reference to the adapter that outlives it.
        binding.list.adapter = null
        super.onDestroyView()
    }

    /** The pop-up closes; the button's link (if any) goes to the deep-link handler. */
    private fun handleSideEffect(effect: PopUpEffect) {
        when (effect) {
            is PopUpEffect.Close -> {
                findNavController().navigateUp()
                // With a null link, only the pop-up closes.
                effect.link?.let { deepLinkNavigator.navigate(it) }
            }
        }
    }
}
