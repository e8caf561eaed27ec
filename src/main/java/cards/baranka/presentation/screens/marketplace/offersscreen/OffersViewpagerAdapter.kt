/*
 * Supplies one page per marketplace category, each an offers list screen created for that
 * category's id, so the page count equals the list size. It also builds each tab's custom view, a
 * name label plus the category's normal icon loaded through Glide, which the offers screen
 * attaches to the tabs and swaps on selection.
 */
package cards.baranka.presentation.screens.marketplace.offersscreen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import cards.baranka.R
import cards.baranka.data.dataModels.MarketplaceCategories
import cards.baranka.presentation.screens.marketplace.offerslist.MarketplaceOffersListScreen
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class OffersViewpagerAdapter(
    supportFragmentManager: FragmentManager,
    val context: Context,
    val data: List<MarketplaceCategories.Items>
) : FragmentStatePagerAdapter(supportFragmentManager) {
    /**
     * The pager calls this when it needs a page's fragment; position 0 gives a list screen for
     * data[0].id.
     */
    override fun getItem(position: Int): MarketplaceOffersListScreen {
        return MarketplaceOffersListScreen.getInstance(data[position].id)
    }

    override fun getCount(): Int {
        return data.size
    }

    fun getTabView(position: Int): View {
        // No parent is passed because the tab takes the view as its custom view and lays it out
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.offers_viewpager_tab, null)
        val tabName = view.findViewById<TextView>(R.id.tabNameTv)
        tabName.text = data[position].name
        // Starts with the normal icon; the offers screen switches the tab to the active icon once
        // it is selected.
        Glide.with(view.findViewById<ImageView>(R.id.tabPicIv)).load(data[position].icon.normal)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(view.findViewById<ImageView>(R.id.tabPicIv))
        return view
    }
}
