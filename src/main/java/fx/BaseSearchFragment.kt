/*
 * Base of search screens: a subclass supplies the search ViewModel, the orbit ViewModel whose view
 * events are shown, and the result key. Each edit of the query field goes to the search ViewModel,
 * and every state it emits replaces the whole list and sets the empty or error text. A tap asks
 * getItem for the full result by the row's id, posts it as a fragment result and navigates up, so
 * the caller must listen under the same key.
 */
package fx

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseOrbitViewModel
import base.injectDependencies
import base.showViewEvents
import cards.baranka.R
import com.google.android.material.appbar.MaterialToolbar
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import l00.BaseSearchViewModel
import org.orbitmvi.orbit.viewmodel.observe
import ru.selvotec.core_utils.resolveString
import ru.selvotec.feature_search.search.presentation.model.SearchResultItem

/**
 * A search screen (layout fragment_search): the typed query is searched, the results listed; a picked one is given
 * to the caller under [getSearchRequestArgKey] (bundle key `resultKey`) and the screen closes.
 */
abstract class BaseSearchFragment : Fragment(R.layout.fragment_search) {

    abstract val searchViewModel: BaseSearchViewModel
    abstract val baseOrbitViewModel: BaseOrbitViewModel

    abstract fun getSearchRequestArgKey(): String

    /**
     * ViewModels that this fragment obtains without naming a factory are built by the activity's
     * default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onAttach(context: Context) {
        // Dependencies are injected before super.onAttach, so they are set before the rest of the
        // fragment's lifecycle runs.
        injectDependencies(context)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The orbit ViewModel's view events are shown by this screen from view creation on.
        showViewEvents(baseOrbitViewModel)
        view.findViewById<MaterialToolbar>(R.id.tbSearch).setNavigationOnClickListener { findNavController().navigateUp() }
        val query = view.findViewById<EditText>(R.id.etSearch)
        query.hint = requireContext().resolveString(searchViewModel.getSearchHint())
        query.doAfterTextChanged { searchViewModel.onQueryChanged(it?.toString().orEmpty()) }
        // The adapter does no diffing; the observer below hands it each new list and redraws
        // everything.
        val adapter = ListDelegationAdapter(adapterDelegate<SearchResultItem, SearchResultItem>(R.layout.item_search_result) {
            // Set once per holder; item is read at tap time, so the pick is always the row the
            // holder currently shows.
            itemView.setOnClickListener { pick(item) }
            bind { (itemView as TextView).text = item.title }
        })
        view.findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        val empty = view.findViewById<TextView>(R.id.tvSearchEmpty)
        // The empty text shows on an error, or once loading is over with no items and a non-blank
        // query; e.g. a blank query with no items keeps it hidden. Its wording is the error text
        // only when isError is set.
        searchViewModel.observe(viewLifecycleOwner, state = { state ->
            adapter.items = state.items
            adapter.notifyDataSetChanged()
            empty.isVisible = state.isError || (!state.isLoading && state.items.isEmpty() && query.text.isNotBlank())
            empty.setText(if (state.isError) R.string.orders_search_error else R.string.orders_search_empty)
        })
    }

    private fun pick(item: SearchResultItem) {
        // The bundle carries what getItem returns for the row's id, not the list row; it is posted
        // before leaving the screen.
        setFragmentResult(getSearchRequestArgKey(), bundleOf("resultKey" to searchViewModel.getItem(item.id)))
        findNavController().navigateUp()
    }
}
