package ru.zalsavel.feature_legal_forms_impl.presentation

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import adapter.DelegationAdapter

import com.bumptech.glide.c_2

import common.BaseFragment

import kotlin.LazyThreadSafetyMode

import legalforms.LegalFormsState
import legalforms.LegalFormsViewModel

import modelwatcher.DefaultDiffStrategy
import modelwatcher.ModelWatcher
import modelwatcher.Watcher

import mvi.observe

import ru.zalsavel.feature_legal_forms_impl.databinding.FragmentLegalFormsBinding

class LegalFormsFragment : BaseFragment(3) {

    override val viewModel: LegalFormsViewModel by viewModels()

    private val binding by c_2.f0(this, FragmentLegalFormsBinding::bind)
    /**
     * NONE skips locking, so the first access must come from the main thread. The same adapter is
     * reused across view recreation because it lives as long as the fragment.
     */
    private val listAdapter by lazy(LazyThreadSafetyMode.NONE) { DelegationAdapter() }
    lateinit var modelWatcher: ModelWatcher<LegalFormsState>

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = listAdapter
        }

        modelWatcher = ModelWatcher(
            arrayListOf(
                Watcher(LegalFormsState::items, { }, DefaultDiffStrategy),
                Watcher(LegalFormsState::isLoading, { }, DefaultDiffStrategy)
            ),
            hashMapOf()
        )

        // The bound reference reads modelWatcher at this point, so it must be assigned above or
        // this line throws.
        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, this::handleSideEffect)
    }

    fun publishLegalFormResult() {
        // requestKey must be in the arguments. Without it this throws IllegalArgumentException,
        // and no result is sent.
        val requestKey = requireArguments().getString("requestKey") ?: throw IllegalArgumentException("requestKey can not be null")
        // The value under the key is an empty bundle, so only the key itself carries information.
        val bundle = bundleOf(
            "LEGAL_FORM_CHANGED_RESULT_KEY" to Bundle.EMPTY
        )
        parentFragmentManager.setFragmentResult(requestKey, bundle)
    }

    private fun handleSideEffect(effect: LegalFormsEffect) {
    }
}
