/*
 * Shows the replenishment screen as a RecyclerView list and forwards user actions to
 * ReplenishmentViewModel. Item, source and info-message clicks, the back icon and the replenish
 * button each call a view-model method. Results from other screens come back through three
 * fragment-result keys registered in onCreate. State from the Orbit observe call is split by a
 * ModelWatcher, so the list, the button's enabled flag and its loader update separately. Side
 * effects open bottom sheets, navigate or show a toast.
 */
package ru.zalsavel.feature_replenishment_impl.presentation.replenishment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager

import b10.BaseFragment

import cards.baranka.R

import cd.AsyncListDifferDelegationAdapter

import dp.InsetDividerDecoration
import dp.SpaceItemDecoration

import go.ContentLookup

import h30.ReplenishmentViewModel

import i30.replenishmentSourceDelegate

import n5.EqualsStrategy
import n5.ModelWatcher
import n5.Watcher

import org.orbitmvi.orbit.viewmodel.observe

import qk.onDebounceClick

import rb.dpToPx

import ru.zalsavel.core.databinding.FragmentRecyclerviewActionBinding

import s4.viewModel

import tm.Router

import wo.emptySpaceDelegate
import wo.headerDelegate
import wo.infoMessageDelegate
import wo.listItemDelegate

import x4.viewBinding

internal class ReplenishmentFragment :
    BaseFragment(14) {

    lateinit var router: Router

    /**
     * Assigned in onViewCreated before observe starts, so state callbacks always find it
     * initialised. Each new view gets its own watcher.
     */
    private lateinit var stateWatcher: ModelWatcher<ReplenishmentState>

    override val viewModel: ReplenishmentViewModel by viewModel()

    private val binding by viewBinding(FragmentRecyclerviewActionBinding::bind)

    /**
     * Created once per fragment instance, not per view. Source clicks pass only the clicked item's
     * id to the view model, and the empty-space delegate receives two 16dp values converted to
     * pixels.
     */
    private val itemsAdapter = AsyncListDifferDelegationAdapter(
        ContentLookup,
        headerDelegate(),
        listItemDelegate(
            onItemClicked = { item, _ ->
                viewModel.onItemClicked(item)
            },
        ),
        replenishmentSourceDelegate(
            onSourceClicked = {
                viewModel.onSourceSelected(it.id)
            },
        ),
        infoMessageDelegate(
            onInfoMessageClicked = { _, _ ->
                viewModel.onInfoMessageClicked()
            }
        ),
        emptySpaceDelegate(dpToPx(16), dpToPx(16)),
    )

    /**
     * Listeners are registered once per fragment here, and each passes the raw result Bundle to
     * the view model. Every key string must equal the one the sending screen uses, or its result
     * is never delivered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setFragmentResultListener("REPLENISHMENT_REPLENISHMENT_SOURCES_REQUEST_KEY") { _, bundle ->
            viewModel.onSourcesResult(bundle)
        }

        setFragmentResultListener("REPLENISHMENT_INFO_MESSAGE_REQUEST_KEY") { _, bundle ->
            viewModel.onInfoMessageResult(bundle)
        }

        setFragmentResultListener("ACQUIRING_REQUEST_KEY") { _, bundle ->
            viewModel.onAcquiringResult(bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            topAppBar.apply {
                setNavigationIcon(R.drawable.ic_stroke_cross)
                setTitle(R.string.replenishment_title)
                setNavigationOnClickListener {
                    viewModel.onBackClicked()
                }
            }

            with(recyclerView) {
                layoutManager = LinearLayoutManager(this@ReplenishmentFragment.requireContext())
                adapter = itemsAdapter
                // Fails with IllegalStateException ("cannot get drawable") if the inset divider
                // drawable cannot be loaded, instead of running without dividers.
                val divider = checkNotNull(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.divider_left_inset_72
                    )
                ) { "cannot get drawable" }
                // The divider gets the adapter's items through a property reference, so it reads
                // the current list. The predicate limits the inset divider to
                // ReplenishmentSourceItem rows.
                addItemDecoration(
                    InsetDividerDecoration(
                        divider,
                        itemsAdapter::items,
                        { item -> item is ReplenishmentSourceItem }
                    )
                )
                // Matches only the last position, with itemCount read on every call; with 5 items,
                // only position 4 matches.
                addItemDecoration(
                    SpaceItemDecoration(0) { position ->
                        position == itemsAdapter.itemCount - 1
                    }
                )
            }

            // Pull-to-refresh is switched off; the layout's swipe container is not used on this
            // screen.
            swipeRefresh.isEnabled = false
            replenishButton.onDebounceClick(viewModel::onReplenishClicked)
        }

        // Each watcher re-renders its part of the screen only when the selected state value changes
        val watchers = ArrayList<Watcher<ReplenishmentState, *>>()
        // Left empty: no nested watchers are registered for this state.
        val childWatchers = HashMap<Any, Any>()
        watchers.add(Watcher(ReplenishmentState::items, { items -> itemsAdapter.items = items }, EqualsStrategy))
        watchers.add(Watcher(ReplenishmentState::isReplenishEnabled, { enabled -> binding.replenishButton.isEnabled = enabled }, EqualsStrategy))
        watchers.add(Watcher(ReplenishmentState::isLoading, { loading -> binding.replenishButton.isLoading = loading }, EqualsStrategy))
        stateWatcher = ModelWatcher(watchers, childWatchers)

        // Bound to viewLifecycleOwner, so rendering and side effects follow the view's lifecycle
        // rather than the fragment's.
        viewModel.observe(
            lifecycleOwner = viewLifecycleOwner,
            state = { stateWatcher.render(it) },
            sideEffect = ::handleSideEffect,
        )
    }

    /**
     * Opts out of the base loader; loading is shown on the replenish button through isLoading
     * instead.
     */
    override fun shouldShowLoader(): Boolean = false

    /**
     * Field errors are ignored on this screen.
     */
    override fun showFieldErrors(fields: List<*>, fallbackMessage: String, group: ViewGroup?) = Unit

    /**
     * Maps each one-off effect to navigation or UI. Sheets are shown on parentFragmentManager,
     * each under its own TAG.
     */
    private fun handleSideEffect(effect: ReplenishmentEffect) {
        when (effect) {
            is NavigateBack -> {
                // Goes through the activity's back dispatcher so registered back callbacks run; it
                // does nothing when the fragment has no activity.
                activity?.onBackPressedDispatcher?.onBackPressed()
            }

            is NavigateToBalanceReplenishment -> {
                BalanceReplenishmentBottomSheetFragment
                    .build()
                    .show(parentFragmentManager, BalanceReplenishmentBottomSheetFragment.TAG)
            }

            is NavigateToAccountReplenishment -> {
                replaceOrAdd<AccountReplenishmentFragment>()
            }

            is ShowReplenishmentSourceSelection -> {
                // The sources list carried by the effect is passed to the sheet's builder.
                ReplenishmentSourcesBottomSheetFragment
                    .build(effect.sources)
                    .show(parentFragmentManager, ReplenishmentSourcesBottomSheetFragment.TAG)
            }

            is ShowInfoMessageConfirmation -> {
                // All sheet content comes from the effect, so the view model decides the font,
                // texts and button label.
                MessageConfirmationBottomSheetFragment
                    .build(
                        font = effect.font,
                        title = effect.title,
                        message = effect.message,
                        buttonText = effect.buttonText,
                    )
                    .show(parentFragmentManager, MessageConfirmationBottomSheetFragment.TAG)
            }

            is ShowMessage -> {
                // Short toast built from the effect's text and icon id.
                toastShortIcon(effect.text, effect.iconId)
            }

            is NavigateToRegionChoice -> Unit
        }
    }
}
