package ru.zalsavel.feature_info_message.presentation

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels

import com.bumptech.glide.c_2

import core.BaseFragment

import infomessage.InfoMessageState
import infomessage.InfoMessageViewModel

import modelwatcher.DefaultDiffStrategy
import modelwatcher.ModelWatcher
import modelwatcher.Watcher

import mvi.observe

import navigation.Router

import ru.zalsavel.feature_info_message.databinding.FragmentInfoMessageBinding

import ui.setOnClickAction

class InfoMessageFragment : BaseFragment(7) {
    override val viewModel: InfoMessageViewModel by viewModels(
        factoryProducer = { defaultViewModelProviderFactory }
    )
    /**
     * This screen uses its own toolbar from the binding.
     */
    override val shouldShowToolbar: Boolean = false

    val binding: FragmentInfoMessageBinding by c_2.f0(this, FragmentInfoMessageBinding::bind)
    var router: Router? = null

    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ModelWatcher<InfoMessageState>

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.actionButton.setOnClickAction(viewModel::onActionClicked)

        binding.toolbar.setNavigationOnClickListener {
        }

        // The callback is registered disabled
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
            }
        })

        // Rebuilt on every onViewCreated, so each new view gets its own watcher.
        adapter = ModelWatcher(
            arrayListOf(Watcher(InfoMessageState::content, { }, DefaultDiffStrategy)),
            hashMapOf()
        )

        // This runs after adapter is assigned because every state is passed to it. It uses the
        // view's lifecycle rather than the fragment's.
        viewModel.observe(viewLifecycleOwner, { adapter.invoke(it) }, this::handleSideEffect)
    }

    private fun handleSideEffect(effect: InfoMessageEffect) {
    }
}
