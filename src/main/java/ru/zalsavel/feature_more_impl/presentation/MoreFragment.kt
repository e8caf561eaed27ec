package ru.zalsavel.feature_more_impl.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import cards.baranka.R
import companytoolbar.CompanyToolbarHelper
import databinding.FragmentMoreBinding
import decoration.ItemOffsetDecoration
import delegates.BindingAdapterDelegate
import delegates.LayoutAdapterDelegate
import delegation.DelegationAdapter
import go.ContentLookup
import modelwatcher.Comparators
import modelwatcher.ModelWatcher
import modelwatcher.Watcher
import more.BindingFactory2
import more.CompanySelector
import more.ItemsSelector
import more.MoreFragmentCallbacks
import more.MoreIntents
import more.MoreResultListeners
import more.MoreViewModel
import more.RefreshSelector
import moreitems.ItemInflaters
import moreitems.ItemSetups
import moreitems.ItemTypeChecks
import moreitems.MoreItemInitializer
import mvi.intent
import shareditems.SharedItemBindings
import shareditems.SharedItemSetups
import shareditems.SharedItemTypeChecks
import viewobserve.observe

internal class MoreFragment : BaseFragment(19) {

    lateinit var companyToolbarHelper: CompanyToolbarHelper

    override val viewModel: MoreViewModel by viewModels()

    private val binding: FragmentMoreBinding by com.bumptech.glide.c_2.f0(this, BindingFactory2(1, 4))

    lateinit var modelWatcher: ModelWatcher

    private val adapter = DelegationAdapter(
        ContentLookup.MORE_ITEMS,
        BindingAdapterDelegate(
            ItemInflaters.MORE_ITEM,
            ItemTypeChecks(3, 1),
            MoreItemInitializer(MoreFragmentCallbacks(this, 4)),
            ItemSetups.MORE_ITEM
        ),
        LayoutAdapterDelegate(
            R.layout.item_divider,
            ItemTypeChecks(3, 0),
            ItemSetups.DIVIDER,
            ItemInflaters.DIVIDER
        ),
        BindingAdapterDelegate(
            SharedItemBindings.ITEM,
            SharedItemTypeChecks(3, 12),
            SharedItemSetups.INITIALIZER,
            SharedItemSetups.INFLATER
        )
    )

    /**
     * Built from the class name, so this key differs from those of other fragment classes.
     */
    private val requestKey = "requestKey:${MoreFragment::class.java.name}"

    override fun K() {
        super.K()
        val model = viewModel
        model.intent(MoreIntents(model, null, 3))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // companyToolbarHelper is lateinit and must be assigned before onViewCreated, or this
        // access throws.
        companyToolbarHelper.initView(binding.toolbar)
        companyToolbarHelper.setOnChooseCompanyClickListener(viewModel::onChooseCompanyClicked)

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside run, a bare adapter means the RecyclerView's own property, so the qualifier
            // is needed. The same adapter instance is reattached to each new view.
            adapter = this@MoreFragment.adapter
            i(ItemOffsetDecoration(1, MoreFragmentCallbacks(this@MoreFragment, 3)))
        }

        binding.swipeRefreshLayout.setOnRefreshListener(io.sentry.util.l_2(1, viewModel))

        // Each watcher pairs a state selector with the callback that renders it
        val watchers = ArrayList<Watcher>()
        val map = HashMap<Any, Any>()
        val comparator = Comparators.DEFAULT
        watchers.add(Watcher(ItemsSelector.INSTANCE, MoreFragmentCallbacks(this, 0), comparator))
        watchers.add(Watcher(RefreshSelector.INSTANCE, MoreFragmentCallbacks(this, 1), comparator))
        watchers.add(Watcher(CompanySelector.INSTANCE, MoreFragmentCallbacks(this, 2), comparator))
        // The watcher is rebuilt on every view creation, so its callbacks never outlive the
        // current view.
        modelWatcher = ModelWatcher(watchers, map)

        // Bound to viewLifecycleOwner, so state and effects stop reaching this fragment once its
        // view is destroyed, even while the fragment itself lives on.
        viewModel.observe(
            viewLifecycleOwner,
            stateWatcher = modelWatcher::invoke,
            effectWatcher = this::handleSideEffect
        )

        com.bumptech.glide.d_2.y(this, "confirm_self_employment_request_key", MoreResultListeners(this, 0))

        com.bumptech.glide.d_2.y(this, "TAX_PERMISSION_STATUS_UPDATED", MoreResultListeners(this, 1))

        val requestListener = MoreResultListeners(this, 2)
        com.bumptech.glide.d_2.y(this, requestKey, requestListener)

    }

}
