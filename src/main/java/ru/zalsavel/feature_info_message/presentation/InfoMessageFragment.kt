package ru.zalsavel.feature_info_message.presentation

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels

import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import ru.selvotec.core_utils.resolveString
import ru.zalsavel.core.presentation.model.IconResource
import ru.zalsavel.core.presentation.model.InfoMessageModel

import core.BaseFragment

import infomessage.InfoMessageState
import infomessage.InfoMessageViewModel

import com.badoo.mvicore.ByValueDiff as DefaultDiffStrategy
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

import mvi.observe

import navigation.Router

import ru.zalsavel.feature_info_message.databinding.FragmentInfoMessageBinding

import extensions.setOnClickAction

class InfoMessageFragment : BaseFragment(R.layout.fragment_info_message) {
    override val viewModel: InfoMessageViewModel by viewModels(
        factoryProducer = { defaultViewModelProviderFactory }
    )
    /**
     * This screen uses its own toolbar from the binding.
     */
    override val shouldShowToolbar: Boolean = false

    val binding: FragmentInfoMessageBinding by viewBinding(FragmentInfoMessageBinding::bind)
    var router: Router? = null

    /**
     * Assigned in onViewCreated. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ModelWatcher<InfoMessageState>

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.actionButton.setOnClickAction(viewModel::onActionClicked)

        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClicked()
        }

        // The callback is registered disabled
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onBackClicked()
            }
        })

        // Rebuilt on every onViewCreated, so each new view gets its own watcher.
        adapter = ModelWatcher(
            arrayListOf(Watcher(InfoMessageState::content, { content -> content?.let(::showContent) }, DefaultDiffStrategy)),
            hashMapOf()
        )

        // This runs after adapter is assigned because every state is passed to it. It uses the
        // view's lifecycle rather than the fragment's.
        viewModel.observe(viewLifecycleOwner, { adapter.invoke(it) }, this::handleSideEffect)
    }

    /** The message's title (toolbar), icon in its tint, title and text, and button. */
    private fun showContent(content: InfoMessageModel) = with(binding) {
        val context = requireContext()
        toolbar.title = content.title?.let { context.resolveString(it) }
        (content.icon as? IconResource.IntDrawableSource)?.let { ivIcon.setImageResource(it.value); ivIcon.setColorFilter(content.iconTintColor) }
        ivIcon.isVisible = content.icon is IconResource.IntDrawableSource
        tvMessageTitle.text = content.messageTitle?.let { context.resolveString(it) }
        tvMessageSubtitle.text = content.messageSubtitle?.let { context.resolveString(it) }
        actionButton.text = content.buttonText?.let { context.resolveString(it) } ?: getString(android.R.string.ok)
    }

    /** The message closes (through its router when given); its caller hears whether the button closed it. */
    private fun handleSideEffect(effect: InfoMessageEffect) {
        when (effect) {
            is InfoMessageEffect.Close -> {
                effect.requestKey?.let { parentFragmentManager.setFragmentResult(it, bundleOf("confirmed" to effect.confirmed)) }
                router?.exit() ?: findNavController().navigateUp()
            }
        }
    }
}
