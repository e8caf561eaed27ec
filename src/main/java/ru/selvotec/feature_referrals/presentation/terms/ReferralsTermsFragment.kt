/*
 * Screen that lists referral terms from ReferralsTermsViewModel state. The view model lives with
 * the fragment, while the adapter, toolbar and state watcher are wired anew in each onViewCreated.
 * Each emitted state goes through ModelWatcher to TermsRenderer, which is paired with a
 * TermsClickListener over this fragment. The adapter is detached again in onDestroyView.
 */
package ru.selvotec.feature_referrals.presentation.terms

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.badoo.mvicore.ByValueDiff as DefaultDiff
import com.badoo.mvicore.ModelWatcher
import org.orbitmvi.orbit.viewmodel.observe
import referralsterms.BaseTermsFragment
import referralsterms.ReferralsTermsState
import referralsterms.TermsBackListener
import referralsterms.TermsClickListener
import referralsterms.TermsRenderer
import ru.selvotec.feature_referrals.databinding.FragmentReferralsTermsBinding
import termslist.TermsAdapter
import termslist.TermsAdapterProvider
import toolbars.ToolbarUtils

class ReferralsTermsFragment : BaseTermsFragment(R.layout.fragment_referrals_terms) {

    private val binding by viewBinding(FragmentReferralsTermsBinding::bind)

    /**
     * Scoped to the fragment rather than the view, so it survives view recreation and keeps its
     * loaded state.
     */
    private val termsViewModel by viewModels<ReferralsTermsViewModel>()

    private val termsAdapter by lazy {
        TermsAdapter(TermsAdapterProvider.scope(requireContext()))
    }

    /**
     * Set in onViewCreated, so a new watcher is built for each view.
     */
    private lateinit var modelWatcher: ModelWatcher<ReferralsTermsState>

    override val isToolbarPinned: Boolean
        get() = false

    override fun getViewModel(): ReferralsTermsViewModel {
        return termsViewModel
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvReferralsTerms.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReferralsTerms.adapter = termsAdapter
        ToolbarUtils.bind(binding.tbReferralsCommon, TermsBackListener(this))

        val watchers = ArrayList<ModelWatcher.Watcher<ReferralsTermsState, *>>()
        val children = HashMap<Any, Any>()
        // ByValueDiff lets the renderer run only when the compared state value differs from the
        // previous emission.
        watchers.add(ModelWatcher.Watcher(TermsRenderer, TermsClickListener(this), DefaultDiff))
        modelWatcher = ModelWatcher(watchers, children)
        // Tied to viewLifecycleOwner so states stop arriving once the view is destroyed.
        termsViewModel.observe(viewLifecycleOwner, state = modelWatcher::invoke)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to stop it holding the destroyed
        // RecyclerView.
        binding.rvReferralsTerms.adapter = null
        super.onDestroyView()
    }

    /** The terms in the list. */
    fun showTerms(terms: List<String>) = termsAdapter.setItems(terms)
}
