/*
 * Shows the contacts list held by ContactsViewModel. When the view is created it wires the
 * toolbar, the RecyclerView and the refresh container to view-model calls, then subscribes to the
 * view model for the life of the view. Each new ContactsStates goes to a ModelWatcher, which
 * pushes the loading flag into the refresh spinner and the contacts into the diffing adapter;
 * effects go to handleSideEffect.
 */
package ru.zalsavel.feature_contacts_impl.presentation

import adapter.DelegationAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.v0_2
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.bumptech.glide.c_2
import delegates.contactsEmptyDelegate
import delegates.contactsHeaderDelegate
import delegates.contactsInfoDelegate
import delegates.contactsItemDelegate
import diff.ItemDiffCallback
import lifecycle.observe
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import ru.zalsavel.feature_contacts_impl.databinding.FragmentContactsBinding

class ContactsFragment : BaseFragment(13) {

    val binding: FragmentContactsBinding by c_2.f0(this, FragmentContactsBinding::bind)
    override val viewModel: ContactsViewModel by viewModels()

    /**
     * Built once per fragment and reused by every view it creates; a tap on a contact item is
     * forwarded to onContactClicked.
     */
    val adapter = DelegationAdapter(
        ItemDiffCallback,
        contactsHeaderDelegate(),
        contactsInfoDelegate(),
        contactsEmptyDelegate(),
        contactsItemDelegate { viewModel.onContactClicked(it) }
    )

    lateinit var modelWatcher: ModelWatcher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClicked() }
        with(binding.rvList) {
            // The qualifier is needed because inside with(rvList) a bare adapter means the
            // RecyclerView's own property, so the line would assign it to itself.
            adapter = this@ContactsFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
        with(binding.refreshContainer) {
            setOnRefreshListener(viewModel::refresh)
        }
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, v0_2(14, this, false))

        // Rebuilt on each onViewCreated; mvicore calls a watch block only when that field changes
        // between states.
        modelWatcher = modelWatcher {
            ContactsStates::isLoading watch { binding.refreshContainer.isRefreshing = it }
            ContactsStates::contacts watch { adapter.submitList(it) }
        }
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
    }

    private fun handleSideEffect(effect: ContactsEffect) {
    }

    override val isPullToRefreshEnabled: Boolean
        get() = false
}
