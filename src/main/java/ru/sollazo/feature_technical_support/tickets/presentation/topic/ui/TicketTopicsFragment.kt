/*
 * Shows the support ticket topics as a list and returns the topic the user picks to whoever opened
 * the screen. View-model state is mapped to DiffItem rows, which always end with a footer. A model
 * watcher pushes those rows into a diffing adapter. Row clicks become side effects on the view
 * model. handleSideEffect turns those effects into a fragment result and a router exit.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.topic.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import decorations.DividerDecoration
import delegates.topicAdapterDelegate
import delegates.topicFooterAdapterDelegate
import items.TopicRow
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.modelWatcher
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.viewmodel.observe
import diff.DiffItem
import ru.sollazo.feature_technical_support.databinding.FragmentTicketTopicsBinding
import ru.sollazo.feature_technical_support.tickets.presentation.topic.mvi.TicketTopicsEffect
import ru.sollazo.feature_technical_support.tickets.presentation.topic.mvi.TicketTopicsViewModel

internal class TicketTopicsFragment : BaseOrbitFragment(R.layout.fragment_ticket_topics) {
    private val binding by viewBinding { fragment: Fragment ->
        FragmentTicketTopicsBinding.bind(fragment.requireView())
    }

    override val viewModel by viewModels<TicketTopicsViewModel>()
    /**
     * The adapter is a fragment field, so it outlives each view; onDestroyView detaches it for
     * that reason.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        topicAdapterDelegate {
            viewModel.intent {
                // The row carries only id and name, so the full topic is looked up by id in
                // current state. If no topic matches, no effect is posted.
                val topic = state.topics.firstOrNull { model -> model.id == it.id } ?: return@intent
                postSideEffect(TicketTopicsEffect.Selected(topic))
            }
        },
        topicFooterAdapterDelegate {
            viewModel.intent { postSideEffect(TicketTopicsEffect.Close) }
        },
    )

    /**
     * Set in onViewCreated; a state delivered before that assignment would hit an uninitialized
     * lateinit.
     */
    private lateinit var modelWatcher: ModelWatcher<TicketTopicsModel>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.observe(viewLifecycleOwner, state = { state ->
            modelWatcher(
                TicketTopicsModel(
                    buildList<DiffItem> {
                        // With no topics the list still holds the footer row.
                        addAll(state.topics.map { TopicRow(it.id, it.name) })
                        add(TopicRow.Footer)
                    }
                )
            )
        }, sideEffect = ::handleSideEffect)

        modelWatcher = modelWatcher {
            // The watcher updates adapter items only when the items differ from the previous
            // model.
            watch(TicketTopicsModel::items) { items -> adapter.items = items }
        }

        val recyclerView = binding.root
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.itemAnimator = null

        // Dividers are decided from the adapter's current items, and only items matching the
        // TopicRow check get one.
        recyclerView.addItemDecoration(
            DividerDecoration(
                requireNotNull(ContextCompat.getDrawable(requireContext(), R.drawable.divider_default)),
                adapter::getItems,
                { item -> item is TopicRow }
            )
        )
    }

    override fun onDestroyView() {
        // Detaching the fragment-scoped adapter stops it holding on to the destroyed RecyclerView.
        binding.root.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(sideEffect: TicketTopicsEffect) {
        when (sideEffect) {
            is TicketTopicsEffect.Selected -> {
                // The topic is published on the activity's fragment manager under this key. The
                // topic must be a type bundleOf accepts, or bundleOf throws.
                requireActivity().supportFragmentManager.setFragmentResult(
                    "TOPIC_RESULT_KEY",
                    bundleOf("TOPIC_RESULT_KEY" to sideEffect.topic)
                )

                // The screen is left only after the result is set, so the listener gets the topic
                // on the way back.
                router.exit()
            }
            is TicketTopicsEffect.Close -> router.exit()
        }
    }
}
