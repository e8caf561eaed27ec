/*
 * Shows the contacts screen: a list fed by ContactsViewModel state, with pull-to-refresh and a
 * toolbar back button. The view model is created lazily from the fragment's own ViewModelStore and
 * default factory. The adapter maps each ListItem subtype to its own row delegate. onViewCreated
 * wires the views and then builds a ModelWatcher that pushes only changed ContactsState fields
 * into the list and the progress and error views; only after that does it start observing the view
 * model for the view's lifecycle. onDestroyView detaches the adapter.
 */
package ru.selvotec.feature_contacts.presentation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseOrbitViewModel
import base.ListItemDiffCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import contacts.ContactItem
import contacts.ContactsEmptyItem
import contacts.ContactsHeaderItem
import contacts.ContactsSectionItem
import org.orbitmvi.orbit.viewmodel.observe
import recycler.ListItem
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.feature_contacts.databinding.FragmentContactsBinding
import ru.selvotec.feature_contacts.databinding.ItemContactBinding
import ru.selvotec.feature_contacts.databinding.ItemContactsHeaderBinding
import ru.selvotec.feature_contacts.databinding.ItemContactsSectionBinding
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher

internal class ContactsFragment : BaseOrbitFragment(R.layout.fragment_contacts) {
    /**
     * The bottom bar is hidden while this screen is shown.
     */
    override val isBottomBarVisible: Boolean = false

    /**
     * Hands the base class the same lazily created ContactsViewModel instance.
     */
    override fun getViewModel(): BaseOrbitViewModel {
        return viewModelLazy.value
    }

    /**
     * It resolves to the fragment itself, so the view model is scoped to this fragment's
     * ViewModelStore.
     */
    private val owner: ViewModelStoreOwner by lazy(LazyThreadSafetyMode.NONE) { this }

    /**
     * Because owner is a Fragment, which implements HasDefaultViewModelProviderFactory, the first
     * branches supply its default creation extras and factory.
     */
    private val viewModelLazy = createViewModelLazy(ContactsViewModel::class, {
        owner.viewModelStore
    }, {
        when (val storeOwner = owner) {
            is HasDefaultViewModelProviderFactory -> storeOwner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }, {
        when (val storeOwner = owner) {
            is HasDefaultViewModelProviderFactory -> storeOwner.defaultViewModelProviderFactory
            else -> defaultViewModelProviderFactory
        }
    })

    /**
     * Assigned in onViewCreated before observe starts; using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var modelWatcher: ModelWatcher<ContactsState>

    private val binding by viewBinding(FragmentContactsBinding::bind)

    /**
     * Rows are diffed with ListItemDiffCallback on a background thread, and each ListItem is
     * routed to the delegate that matches its runtime type.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        ListItemDiffCallback,
        adapterDelegateViewBinding<ContactsHeaderItem, ListItem, ItemContactsHeaderBinding>(
            { inflater, parent -> ItemContactsHeaderBinding.inflate(inflater, parent, false) }
        ) {
            bind { binding.tvContactsHeader.text = item.name }
        },
        adapterDelegateViewBinding<ContactsSectionItem, ListItem, ItemContactsSectionBinding>(
            { inflater, parent -> ItemContactsSectionBinding.inflate(inflater, parent, false) }
        ) {
            bind { binding.tvContactsSection.text = item.title }
        },
        adapterDelegate<ContactsEmptyItem, ListItem>(R.layout.item_contacts_empty) {},
        adapterDelegateViewBinding<ContactItem, ListItem, ItemContactBinding>(
            { inflater, parent -> ItemContactBinding.inflate(inflater, parent, false) }
        ) {
            // Contact links are opened through the deeplink navigator
            binding.root.setOnClickListener {
                // Looked up at click time, which yields the same instance already created by the
                // fragment.
                val viewModel = viewModelLazy.value
                // Opens the contact's link and passes refresh as the callback, so the list can be
                // reloaded when the navigator invokes it.
                viewModel.deeplinkNavigator.openDeeplink(item.link) { viewModel.refresh() }
            }
            // The click listener is attached once per view holder, while bind updates the title
            // each time the holder is reused for another item.
            bind { binding.tvContactTitle.text = item.title }
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // Back navigation goes through the activity's dispatcher, so any registered back
            // callbacks still run.
            tbContacts.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

            rvContacts.run {
                val linearLayoutManager = LinearLayoutManager(requireContext())
                adapter = this@ContactsFragment.adapter
                layoutManager = linearLayoutManager
            }

            // A swipe fires a new refresh intent, and the spinner is cleared by the loading
            // watcher below.
            srlContacts.setOnRefreshListener(viewModelLazy.value::refresh)
        }

        // Each watch block runs only when its field differs from the previous state, so an
        // unchanged items list is not resubmitted.
        modelWatcher = modelWatcher {
            watch(ContactsState::items) { items ->
                adapter.items = items
            }
            // Any change in loading stops the swipe spinner, because progress is shown by the
            // separate layout instead; for example, LOADING shows progress, ERROR shows only the
            // error text, and NONE hides both.
            watch(ContactsState::loading) { loading ->
                binding.srlContacts.isRefreshing = false
                binding.layoutContactsProgress.root.isVisible = loading == LoadingState.LOADING
                binding.tvContactsError.isVisible = loading == LoadingState.ERROR
            }
        }

        // Observing with viewLifecycleOwner stops state delivery when the view is destroyed, and
        // each state passes through modelWatcher.
        viewModelLazy.value.observe(viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect)
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment, so detaching it lets the old RecyclerView be
        // released when the view is destroyed.
        binding.rvContacts.adapter = null
        super.onDestroyView()
    }

    /**
     * Contacts effects are received and ignored.
     */
    private fun handleSideEffect(effect: ContactsEffect) = Unit
}
