/*
 * Shows one document group as a paged list driven by DocumentsViewModel. The group argument picks
 * both the ViewModel, built through the injected factory, and the toolbar title. The fragment
 * forwards pulls, scrolls near the end, row taps and returns to this destination to the ViewModel.
 * It renders DocumentsState through a model watcher and opens the details screen when the
 * OpenDocument side effect arrives.
 */
package ru.selvotec.feature_documents_impl.documents.presentation.list

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import base.DiffItemCallback
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.modelWatcher
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import common.LambdaViewModelFactory
import destination.doOnDestinationReturn
import diff.DiffItem
import javax.inject.Inject
import org.orbitmvi.orbit.viewmodel.observe
import pagination.EndlessScrollListener
import ru.selvotec.core.data.DateConversion
import ru.selvotec.core.databinding.FragmentRecyclerviewBinding
import ru.selvotec.core.domain.entity.DocumentGroup
import ru.selvotec.feature_documents_api.domain.model.SignDocument
import utils.toFormattedString

/**
 * The documents of a group (argument `group`, a [DocumentGroup], from the groups' screen): a row a document (its title and
 * creation date) that opens its details; "No documents", or the error when the first page failed; a pull loads again, and
 * so does each return from a document (signed or rejected there), more near the list's end.
 */
class DocumentsFragment : BaseFragment<DocumentsViewModel>(R.layout.fragment_recyclerview) {

    /**
     * Must be set before viewModel is first read, since the factory producer calls it; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: DocumentsViewModel.Factory

    /**
     * The factory producer runs only when this fragment's ViewModel is first created; a missing or
     * non-DocumentGroup group argument makes it throw.
     */
    override val viewModel: DocumentsViewModel by viewModels(factoryProducer = {
        val group = requireArguments().getSerializable("group") as DocumentGroup
        LambdaViewModelFactory { viewModelFactory.create(group) }
    })

    private val binding by viewBinding(FragmentRecyclerviewBinding::bind)

    /**
     * The adapter lives as long as the fragment while its view is recreated; it lists only
     * SignDocument rows, compared by DiffItemCallback.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        adapterDelegate<SignDocument, DiffItem>(android.R.layout.simple_list_item_2) {
            // The listener is set once per view holder and reads item on each tap, so a reused row
            // reports the document it shows now.
            itemView.setOnClickListener { viewModel.onDocumentClick(item) }
            bind {
                findViewById<TextView>(android.R.id.text1).text = item.title
                findViewById<TextView>(android.R.id.text2).text = item.createdAt.toFormattedString(DateConversion.DISPLAY_DATE)
            }
        },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.toolbar) {
            // getValue throws NoSuchElementException for a group missing from titles, which maps
            // four groups.
            setTitle(titles.getValue(requireArguments().getSerializable("group") as DocumentGroup))
            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener { findNavController().popBackStack() }
        }
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh() }
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // onLoadMore may fire repeatedly near the end; loadMore ignores it while a load runs or
        // after an empty page.
        binding.recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })

        // Each watch block reruns only when its selected value differs from the previous state's,
        // so the list and texts are not reset on every state.
        val watcher = modelWatcher<DocumentsState> {
            watch(DocumentsState::documents) { adapter.items = it }
            watch(DocumentsState::isRefreshing) { binding.swipeRefresh.isRefreshing = it }
            // A pull is disabled while a further page loads, because refresh does not check
            // isLoadingMore and would otherwise start alongside it.
            watch(DocumentsState::isLoadingMore) { binding.swipeRefresh.isEnabled = !it }
            // Nothing to show once no load runs: the failure when the last load failed, else "No documents".
            watch({ (it.documents.isEmpty() && !it.isRefreshing && !it.isLoadingMore) to it.isError }) { (isEmpty, isError) ->
                binding.emptyText.isVisible = isEmpty
                binding.emptyText.setText(if (isError) R.string.error_server else R.string.no_documents)
            }
        }
        viewModel.observe(viewLifecycleOwner, state = watcher::invoke, sideEffect = ::handleSideEffect)

        // A refresh reloads page 1 and replaces the list, so pages loaded before leaving are
        // dropped.
        doOnDestinationReturn(R.id.documentsFragment) { viewModel.refresh() }
    }

    override fun onDestroyView() {
        // Detaches the adapter from the RecyclerView of the view being destroyed, since the
        // adapter outlives that view.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun handleSideEffect(effect: DocumentsEffect) {
        when (effect) {
            // Once: a second tap finds the details already open.
            is DocumentsEffect.OpenDocument -> with(findNavController()) {
                if (currentDestination?.id == R.id.documentsFragment) navigate(R.id.documentDetailsFragment, bundleOf("document" to effect.document))
            }
        }
    }

    private companion object {
        /** A group's title, as the groups' screen names it. */
        val titles = mapOf(
            DocumentGroup.PENDING_EMPLOYEE_SIGNATURE to R.string.document_groups_wait_mine,
            DocumentGroup.PENDING_COMPANY_SIGNATURE to R.string.document_groups_wait_company,
            DocumentGroup.SIGNED to R.string.document_groups_signed,
            DocumentGroup.REJECTED to R.string.document_groups_rejected,
        )
    }
}
