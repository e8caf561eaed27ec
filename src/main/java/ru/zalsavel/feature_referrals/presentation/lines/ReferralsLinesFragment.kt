/*
 * Shows referral lines as a RecyclerView list under a toolbar, driven by a
 * ReferralsLinesViewModel. The list adapter is created with the fragment and attached to each new
 * view. Two selector and renderer watchers, rebuilt in every onViewCreated, carry item and
 * progress state from the view model to the screen. Effects from the view model are received and
 * ignored, and the adapter is detached again in onDestroyView.
 */
package ru.zalsavel.feature_referrals.presentation.lines

import adapterinit.DelegateInitializer
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import basefragment.BaseFragment
import cards.baranka.R
import com.bumptech.glide.c_2
import core.ItemDiffCallbacks
import decorations.ListItemDecoration
import dividers.DrawableDividerDecoration
import drawables.DrawableLoader
import java.util.ArrayList
import java.util.HashMap
import listadapter.DelegatingListAdapter
import listdelegate.BindingListDelegate
import modelwatcher.DefaultConverter
import com.badoo.mvicore.ModelWatcher
import modelwatcher.Watcher
import observation.observe
import referralsbinding.FragmentReferralsLinesBinding
import referralslines.LinesBindingFactory
import referralslines.LinesFragmentCallbacks
import referralslines.LinesItemsSelector
import referralslines.LinesProgressSelector
import referralslines.ReferralsLinesViewModel
import referralslinesadapter.LineItemBindingInflater
import referralslinesadapter.LineItemLayoutInflaterProvider
import referralslinesadapter.LineItemMatcher
import toolbar.ToolbarNavigationListener

class ReferralsLinesFragment : BaseFragment(3) {

    lateinit var modelWatcher: ModelWatcher

    private val binding: FragmentReferralsLinesBinding by c_2.f0(this, LinesBindingFactory(1, 2))

    override val viewModel: ReferralsLinesViewModel by viewModels()

    override val isNavigationEnabled = false

    /**
     * Created once per fragment instance, so it survives view recreation; this is why
     * onDestroyView must detach it.
     */
    private val adapter = DelegatingListAdapter(
        ItemDiffCallbacks.DEFAULT,
        BindingListDelegate(
            LineItemBindingInflater,
            LineItemMatcher(3),
            DelegateInitializer(27, LinesFragmentCallbacks(this, 2)),
            LineItemLayoutInflaterProvider
        )
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(ToolbarNavigationListener(1, this))
        binding.recyclerView.also { recyclerView ->
            recyclerView.adapter = adapter
            // The non-null assertion throws if the divider drawable cannot be loaded.
            val divider: Drawable = DrawableLoader.load(requireContext(), R.drawable.bg_divider_1dp)!!
            // Decorations run in the order they are added: the drawable divider first, then
            // ListItemDecoration.
            recyclerView.addItemDecoration(
                DrawableDividerDecoration(1, divider)
            )
            recyclerView.addItemDecoration(
                ListItemDecoration(1)
            )
        }

        val watchers = ArrayList<Watcher>()
        val stateMap = HashMap<Any, Any>()
        watchers.add(
            Watcher(
                check = LinesItemsSelector,
                render = LinesFragmentCallbacks(this, 0),
                converter = DefaultConverter
            )
        )
        watchers.add(
            Watcher(
                check = LinesProgressSelector,
                render = LinesFragmentCallbacks(this, 1),
                converter = DefaultConverter
            )
        )
        // A new state map for each view means nothing rendered for an earlier view carries over.
        modelWatcher = ModelWatcher(watchers, stateMap)
        viewModel.observe(
            viewLifecycleOwner,
            modelWatcher::invoke,
            ::handleEffect,
            2
        )
    }

    /**
     * Effects are consumed and dropped, so the screen reacts to none of them.
     */
    private fun handleEffect(effect: ReferralsLinesEffect) = Unit

    override fun onDestroyView() {
        // Setting the adapter to null unregisters the RecyclerView from it. Without this, the
        // long-lived adapter would keep the destroyed view reachable. It runs before super, while
        // the view still exists.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
