/*
 * Shows an info message whose view model state and one-shot effects drive the screen. In
 * onViewCreated, the action button and the toolbar's navigation icon forward taps to the view
 * model. Then a ModelWatcher is built before the view model is observed, so the watcher exists
 * when the first state arrives. Each state passes through the watcher, which calls render only
 * when the content has changed by value. A Close effect reports back to the caller and pops the
 * whole info graph.
 */
package ru.zalsavel.feature_info_message.presentation

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels

import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R

import core.BaseFragment
import ru.selvotec.core_utils.resolveString

import infomessage.InfoMessageState
import infomessage.InfoMessageViewModel

import com.badoo.mvicore.ByValueDiff as DefaultDiffStrategy
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ModelWatcher.Watcher

import mvi.subscribe as observe

import routing.Router

import ru.zalsavel.feature_info_message.databinding.FragmentInfoMessageBinding

import extensions.setOnClickAction

class InfoMessageFragment : BaseFragment(R.layout.fragment_info_message) {
    /**
     * The factory producer returns the fragment's own default factory, so the view model is
     * created and scoped through this fragment.
     */
    override val viewModel: InfoMessageViewModel by viewModels(
        factoryProducer = { defaultViewModelProviderFactory }
    )
    override val shouldShowToolbar: Boolean = false

    val binding: FragmentInfoMessageBinding by viewBinding(FragmentInfoMessageBinding::bind)
    var router: Router? = null

    /**
     * Assigned in onViewCreated before the view model is observed; because it is lateinit, reading
     * it before then throws.
     */
    lateinit var adapter: ModelWatcher<InfoMessageState>

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding.actionButton.setOnClickAction(viewModel::onActionClicked)

        binding.toolbar.setNavigationOnClickListener {
            viewModel.onCloseClicked()
        }

        // The callback is registered disabled
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
            }
        })

        // A single watcher on content with by-value diffing: render runs for the first state, then
        // only when content is not equal to the previous one. States that differ in other fields
        // leave the views alone.
        adapter = ModelWatcher(
            arrayListOf(Watcher(InfoMessageState::content, { render(it) }, DefaultDiffStrategy)),
            hashMapOf()
        )

        // States go to the watcher and effects go to handleSideEffect, both bound to the view
        // lifecycle owner.
        viewModel.observe(viewLifecycleOwner, { adapter.invoke(it) }, this::handleSideEffect)
    }

    private fun handleSideEffect(effect: InfoMessageEffect) {
        when (effect) {
            // The caller hears under its request key whether the button was tapped; the message's graph closes.
            is InfoMessageEffect.Close -> {
                // Without a requestKey argument no result is sent, but the graph below is still
                // popped.
                requireArguments().getString("requestKey")?.let {
                    parentFragmentManager.setFragmentResult(it, androidx.core.os.bundleOf("wasAction" to effect.wasAction))
                }
                // Inclusive true removes the info_graph destination itself, together with
                // everything above it on the back stack.
                androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack(R.id.info_graph, true)
            }
        }
    }

    /** The message: its icon, title, text and button (the wallet's model; wallet2's callers are not built). */
    private fun render(content: android.os.Parcelable?) {
        // Null content, or content of any other type, returns early and leaves the views as they
        // were.
        val model = content as? ru.selvotec.core.presentation.model.InfoMessageModel ?: return
        val context = requireContext()
        when (val icon = model.icon) {
            is ru.selvotec.core.presentation.model.IconResource.IntDrawableSource -> binding.ivInfoMessageIcon.setImageResource(icon.value)
            is ru.selvotec.core.presentation.model.IconResource.UrlSource -> com.bumptech.glide.Glide.with(this).load(icon.value).into(binding.ivInfoMessageIcon)
            // A null icon keeps whatever image the view already shows.
            null -> Unit
        }
        binding.toolbar.title = model.title?.let { context.resolveString(it) }
        binding.tvInfoMessageTitle.text = model.messageTitle?.let { context.resolveString(it) }
        binding.tvInfoMessageSubtitle.text = model.messageSubtitle?.let { context.resolveString(it) }
        // A null title or text clears its view, but a null button text falls back to the
        // core_got_it string.
        binding.actionButton.text = model.buttonText?.let { context.resolveString(it) } ?: getString(R.string.core_got_it)
    }
}
