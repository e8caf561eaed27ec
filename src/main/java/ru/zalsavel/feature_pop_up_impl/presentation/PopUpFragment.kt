package ru.zalsavel.feature_pop_up_impl.presentation

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import base.BaseFragment

import clicks.setClickAction

import com.bumptech.glide.c_2

import di.ViewModelFactory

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

import watcher.ModelWatcher

import watching.WatcherBuilder

/**
 * Screen state reaches the views only through modelWatcher; each watch below maps one part of the
 * state to one view.
 */
class PopUpFragment :
    BaseFragment(24) {
    override fun shouldHideNavigation(): Boolean = false

    /**
     * This must be assigned before viewModel is first read, which happens in onViewCreated. The
     * viewModels delegate reads the factory lazily and throws if it was never set.
     */
    lateinit var factory: ViewModelFactory
    override val viewModel: RoleBinding by viewModels {
        factory
    }
    private val binding by c_2.f0(this) { view: View -> FragmentPopUpBinding.bind(view) }
    /**
     * This is created once per fragment instance and kept across view recreations. The
     * AccessorySlot watcher replaces its items.
     */
    private val adapter by lazy { CompositeAdapter() }
    private lateinit var modelWatcher: ModelWatcher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding
        val watcherBuilder = WatcherBuilder(14)
        watcherBuilder.watch(ListSection) { title: CharSequence? ->
            views.toolbar.title = title
        }
        watcherBuilder.watch(HeaderSection) { isShown: Boolean ->
            views.mainAction.isVisible = isShown
        }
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
        // This is built before observe is called, so the state callback never sees an
        // uninitialised modelWatcher.
        modelWatcher = watcherBuilder.build()
        // Bound to viewLifecycleOwner, so states and effects stop arriving once the view is
        // destroyed.
        viewModel.observe(
            viewLifecycleOwner,
            state = modelWatcher::invoke,
            sideEffect = ::handleSideEffect
        )
        val screen = binding
        val list = binding.list

        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter

        screen.toolbar.setNavigationOnClickListener { }

        screen.mainAction.setClickAction { }
        screen.secondaryAction.setClickAction { }
        screen.buttonLayout.button.setClickAction { }

        // This listener fires on every global layout pass, not only the first.
        screen.container.viewTreeObserver.addOnGlobalLayoutListener(
            PopUpLayoutListener(screen)
        )
        // Registered disabled; it only handles back presses once enabled.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                }
            }
        )
    }

    private fun handleSideEffect(effect: PopUpEffect) {
    }
}
