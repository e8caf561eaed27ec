// The synthetic view properties of layout fragment_marketplace_barcode, as the Android build generated them.
package kotlinx.android.synthetic.main.fragment_marketplace_barcode

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import cards.baranka.R
import kotlinx.android.synthetic.main.SyntheticViews

/**
 * No caching: each read searches the view tree again. Every value is null while the fragment has
 * no view.
 */
val Fragment.cancelBtn get() = SyntheticViews.find<Button>(this, R.id.cancelBtn)
val Fragment.barcodePb get() = SyntheticViews.find<ProgressBar>(this, R.id.barcodePb)
val Fragment.barcodeIv get() = SyntheticViews.find<ImageView>(this, R.id.barcodeIv)
val Fragment.keyTv get() = SyntheticViews.find<TextView>(this, R.id.keyTv)
