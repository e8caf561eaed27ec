/*
 * Lists legal forms as radio-button rows and lets the user pick one. View model state flows
 * through a ModelWatcher that replaces the list only when the items change by value, and that dims
 * the list while loading. A tap on a row is sent to the view model, and effects decide whether to
 * return a result or report an error.
 */
package ru.zalsavel.feature_legal_forms_impl.presentation

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter as DelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import android.widget.RadioButton
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import common.ItemDiffCallback

import base.BaseFragment

import kotlin.LazyThreadSafetyMode

import legalforms.LegalFormItem
import legalforms.LegalFormsState
import legalforms.LegalFormsViewModel

import com.badoo.mvicore.ByValueDiff as DefaultDiffStrategy
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

import mvi.observe

import ru.zalsavel.feature_legal_forms_impl.databinding.FragmentLegalFormsBinding

class LegalFormsFragment : BaseFragment<LegalFormsViewModel>(R.layout.fragment_legal_forms) {

    override val viewModel: LegalFormsViewModel by viewModels()

    private val binding by viewBinding(FragmentLegalFormsBinding::bind)
    /**
     * Built on first use without locking, which is enough on the main thread. It lives as long as
     * the fragment, so it outlives each view and is attached again in onViewCreated.
     */
    private val listAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // Rows are diffed with ItemDiffCallback. Each row's view is cast to RadioButton, so the
        // root of the item layout must be one.
        DelegationAdapter(ItemDiffCallback, adapterDelegate<LegalFormItem, Any>(R.layout.item_legal_form) {
            itemView.setOnClickListener { viewModel.onLegalFormClicked(item) }
            // The check mark comes only from isCurrent, so a tap does not move it until the view
            // model emits new items.
            bind { (itemView as RadioButton).run { text = item.title; isChecked = item.isCurrent } }
        })
    }
    lateinit var modelWatcher: ModelWatcher<LegalFormsState>

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = listAdapter
        }

        // The list goes to the async differ only when items change by value. isLoading sets the
        // list's opacity, for example true gives alpha 0.5 and false gives 1.
        modelWatcher = ModelWatcher(
            arrayListOf(
                Watcher(LegalFormsState::items, { items -> listAdapter.items = items }, DefaultDiffStrategy),
                Watcher(LegalFormsState::isLoading, { isLoading -> binding.recyclerView.alpha = if (isLoading) 0.5f else 1f }, DefaultDiffStrategy)
            ),
            hashMapOf()
        )

        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, this::handleSideEffect)
    }

    override fun onDestroyView() {
        // Clearing the adapter unhooks the fragment-lived adapter from the RecyclerView being
        // destroyed, so that view is not kept reachable.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    fun publishLegalFormResult() {
        // Throws IllegalArgumentException when the caller passed no requestKey.
        val requestKey = requireArguments().getString("requestKey") ?: throw IllegalArgumentException("requestKey can not be null")
        val bundle = bundleOf(
            "LEGAL_FORM_CHANGED_RESULT_KEY" to Bundle.EMPTY
        )
        parentFragmentManager.setFragmentResult(requestKey, bundle)
    }

    private fun handleSideEffect(effect: LegalFormsEffect) {
        // Changed publishes the result before navigating up. Failed shows a long toast with the
        // effect's message, or the no-connection string when the message is null.
        when (effect) {
            LegalFormsEffect.Changed -> { publishLegalFormResult(); findNavController().navigateUp() }
            is LegalFormsEffect.Failed -> Toast.makeText(requireContext(), effect.message ?: getString(R.string.error_no_connection), Toast.LENGTH_LONG).show()
        }
    }
}
