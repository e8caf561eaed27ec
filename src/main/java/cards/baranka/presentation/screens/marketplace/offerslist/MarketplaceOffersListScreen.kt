/*
 * A fragment made through getInstance, which stores the category id in its arguments. That id
 * reaches the Koin view model as a parameter. onViewCreated sets up the paginated list view:
 * refresh and paging call into the view model, rows are drawn by CategoriesAdapterDelegate, and
 * the view re-renders on each channel emission. A tapped offer replaces main_fragment_layout with
 * its detail screen and adds a back stack entry, so back returns to the list.
 */
package cards.baranka.presentation.screens.marketplace.offerslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cards.baranka.R
import cards.baranka.data.dataModels.MarkerplaceOffers
import cards.baranka.presentation.custom_views.PaginalRenderView
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.screens.marketplace.offerdetails.MarketplaceOfferDetailScreen
import cards.baranka.presentation.screens.marketplace.offerslist.recycler.CategoriesAdapterDelegate
import cards.baranka.presentation.screens.marketplace.offerslist.recycler.isSame
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** One page of the marketplace: the offers of one category, nearest first; a tap opens the offer. */
class MarketplaceOffersListScreen : Screen() {

    /**
     * Read lazily, on first use by the view model factory; it is null only when the fragment has
     * no arguments.
     */
    private val categoryId by lazy { arguments?.getInt(OFFER_CATEGORY_ID) }
    /**
     * Created on first access, which happens in onViewCreated, with categoryId as its constructor
     * parameter.
     */
    private val viewModel by viewModel<MarketplaceOffersListViewModel> { parametersOf(categoryId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_marketplace_offers_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val renderView = view.findViewById<PaginalRenderView>(R.id.paginalRenderViewOffers)
        renderView.init(
            onRefresh = { viewModel.refresh() },
            onPaginate = { viewModel.loadNextPage() },
            isSame = { o, n -> o is MarkerplaceOffers.Item && n is MarkerplaceOffers.Item && o.isSame(n) },
            delegates = arrayOf(CategoriesAdapterDelegate { showOfferDetails(it) }),
            emptyStateText = getString(R.string.marketplace_no_offers)
        )
        // Tied to the view's lifecycle, so no rendering happens once the view is destroyed.
        viewModel.channel.observe(viewLifecycleOwner) { renderView.render(paginatorState) }
    }

    private fun showOfferDetails(item: MarkerplaceOffers.Item) {
        // Does nothing if the fragment is detached from its activity.
        lifecycleActivity?.supportFragmentManager?.beginTransaction()?.let {
            it.replace(R.id.main_fragment_layout, MarketplaceOfferDetailScreen.getInstance(item.id))
            it.addToBackStack(null)
            it.commit()
        }
    }

    /**
     * Visibility is handled by the fragment transactions, so show and hide do nothing.
     */
    override fun hide() {}

    override fun show() {}

    /**
     * Always reports visible, whatever the fragment's real state.
     */
    override fun isCurrentScreenVisible() = true

    companion object {
        private const val OFFER_CATEGORY_ID = "offer_category_id"

        /**
         * Use this rather than the constructor, or categoryId has no arguments to read.
         */
        fun getInstance(categoryId: Int): MarketplaceOffersListScreen = MarketplaceOffersListScreen().apply {
            arguments = Bundle().apply { putInt(OFFER_CATEGORY_ID, categoryId) }
        }
    }
}
