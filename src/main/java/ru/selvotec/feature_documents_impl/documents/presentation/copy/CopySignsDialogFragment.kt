/*
 * Shows a dialog that lists the sign keys passed in the "keys" argument, alongside a header row
 * and a create-new-sign row. The keys array goes to the injected view model factory. The view
 * model's keys list feeds the diffing adapter, and its isBlocked flag toggles the progress
 * overlay. Tapping a key raises isBlocked before launching copySign in the view model's scope.
 * Tapping the create row fires openCreateSignScreen, which the fragment observes in order to
 * dismiss itself.
 */
package ru.selvotec.feature_documents_impl.documents.presentation.copy

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

import base.DiffItemCallback
import common.LambdaViewModelFactory as ViewModelFactory
import common.call
import common.update

import diff.DiffItem

import javax.inject.Inject

import kotlinx.coroutines.launch

import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.databinding.FragmentCopySignKeysBinding
import ru.selvotec.feature_documents_impl.databinding.ItemUserSignBinding

import ui.BaseDialogFragment
import ui.SignKeysItemDecoration

internal class CopySignsDialogFragment :
    BaseDialogFragment(R.layout.fragment_copy_sign_keys) {

    @Inject
    lateinit var viewModelFactory: CopySignsViewModel.Factory

    override val viewModel: CopySignsViewModel by viewModels {
        // The "keys" argument must be a non-null parcelable array. A missing argument throws, and
        // any element that is not a SignKeyInfo fails the cast.
        val keys = requireArguments().getParcelableArray("keys")!!.map { it as SignKeyInfo }.toTypedArray()
        ViewModelFactory { viewModelFactory.create(keys) }
    }

    private val viewBinding: FragmentCopySignKeysBinding by viewBinding(FragmentCopySignKeysBinding::bind)

    override fun getBackEnabled(): Boolean = false

    // Layout ids double as view types; the "create new sign" item is the fallback delegate
    private val adapter = AsyncListDifferDelegationAdapter(
        DiffItemCallback,
        AdapterDelegatesManager<List<DiffItem>>().apply {
            addDelegate(
                R.layout.item_user_sign,
                adapterDelegateViewBinding<SignKeyInfo, DiffItem, ItemUserSignBinding>(
                    { inflater, parent -> ItemUserSignBinding.inflate(inflater, parent, false) }
                ) {
                    itemView.setOnClickListener {
                        val model = viewModel
                        // Raising isBlocked first shows the progress overlay while copySign runs.
                        model.isBlocked.update(true)
                        model.viewModelScope.launch { model.copySign(item) }
                    }
                    bind {
                        // Empty name parts are dropped so no double spaces appear. For example,
                        // last "Smith", first "Anna" and an empty middle name give "Smith Anna".
                        binding.tvUserSignName.text = with(item.owner) { listOf(lastName, firstName, middleName).filter { it.isNotEmpty() }.joinToString(" ") }
                        binding.tvUserSignCompany.text = item.owner.company
                    }
                }
            )

            addDelegate(
                R.layout.item_copy_sign_header,
                adapterDelegate<CopySignsHeaderItem, DiffItem>(R.layout.item_copy_sign_header) {}
            )

            setFallbackDelegate(
                adapterDelegate<DiffItem, DiffItem>(R.layout.item_create_new_sign) {
                    // Tapping this row only emits the event. The dialog is dismissed by the
                    // observer in onViewCreated.
                    itemView.setOnClickListener { viewModel.openCreateSignScreen.call() }
                }
            )
        }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding.rvItems.adapter = adapter
        viewBinding.rvItems.addItemDecoration(SignKeysItemDecoration(requireContext()))

        // Each new list is diffed against the previous one with DiffItemCallback before the rows
        // are updated.
        observe(viewModel.keys) { adapter.items = it }
        observeEvent(viewModel.openCreateSignScreen) { dismiss() }
        observe(viewModel.isBlocked) { viewBinding.progress.root.isVisible = it }
    }
}
