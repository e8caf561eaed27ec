// The synthetic view properties of layout fragment_marketplace_offers_screen on its root view, as the Android build generated them.
package kotlinx.android.synthetic.main.fragment_marketplace_offers_screen.view

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import cards.baranka.R
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.SyntheticViews

val View.toolbar get() = SyntheticViews.find<Toolbar>(this, R.id.toolbar)
val View.nawDrawerBtn get() = SyntheticViews.find<ImageButton>(this, R.id.nawDrawerBtn)
val View.viewpager get() = SyntheticViews.find<ViewPager>(this, R.id.viewpager)
val View.tabLayout get() = SyntheticViews.find<TabLayout>(this, R.id.tabLayout)
val View.noOffersWarning get() = SyntheticViews.find<View>(this, R.id.noOffersWarning)
