// The synthetic view properties of layout fragment_marketplace_offer_details, as the Android build generated them.
package kotlinx.android.synthetic.main.fragment_marketplace_offer_details

import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import cards.baranka.R
import cards.baranka.presentation.custom_views.ProceedButton
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlinx.android.synthetic.main.SyntheticViews

/**
 * Looked up on every read in the fragment's current view, and null when there is none.
 */
val Fragment.toolbarLayout get() = SyntheticViews.find<CollapsingToolbarLayout>(this, R.id.toolbarLayout)
val Fragment.backBtn get() = SyntheticViews.find<ImageButton>(this, R.id.backBtn)
val Fragment.offerContentPb get() = SyntheticViews.find<ProgressBar>(this, R.id.offerContentPb)
/**
 * Typed as the app's ProceedButton class; the layout is expected to hold that class under this id.
 */
val Fragment.proceedBtn get() = SyntheticViews.find<ProceedButton>(this, R.id.proceedBtn)
/**
 * Typed as plain View, so only View members are reachable without a cast.
 */
val Fragment.offerContentCont get() = SyntheticViews.find<View>(this, R.id.offerContentCont)
val Fragment.nameTV get() = SyntheticViews.find<TextView>(this, R.id.nameTV)
val Fragment.addressTv get() = SyntheticViews.find<TextView>(this, R.id.addressTv)
val Fragment.promoTextTv get() = SyntheticViews.find<TextView>(this, R.id.promoTextTv)
val Fragment.cashbackTv get() = SyntheticViews.find<TextView>(this, R.id.cashbackTv)
val Fragment.accountCashTv get() = SyntheticViews.find<TextView>(this, R.id.accountCashTv)
val Fragment.phoneTv get() = SyntheticViews.find<TextView>(this, R.id.phoneTv)
val Fragment.emailTv get() = SyntheticViews.find<TextView>(this, R.id.emailTv)
val Fragment.descriptionTv get() = SyntheticViews.find<TextView>(this, R.id.descriptionTv)
