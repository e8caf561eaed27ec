// The synthetic view properties of layout fragment_cash_main, as the Android build generated them.
package kotlinx.android.synthetic.main.fragment_cash_main

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cards.baranka.R
import kotlinx.android.synthetic.main.SyntheticViews

/**
 * Each property calls findViewById on the fragment's current view at every read. It is null before
 * the view exists and after it is destroyed.
 */
val Fragment.rootLayout get() = SyntheticViews.find<View>(this, R.id.rootLayout)
val Fragment.scrollCards get() = SyntheticViews.find<HorizontalScrollView>(this, R.id.scrollCards)
val Fragment.layoutCards get() = SyntheticViews.find<LinearLayout>(this, R.id.layoutCards)
val Fragment.phoneHint get() = SyntheticViews.find<TextView>(this, R.id.phoneHint)
/**
 * The type argument is only what the code asks for; nothing checks it against the layout's view
 * under that id.
 */
val Fragment.phoneNumber get() = SyntheticViews.find<EditText>(this, R.id.phoneNumber)
val Fragment.amountText get() = SyntheticViews.find<EditText>(this, R.id.amountText)
val Fragment.buttonGetCheck get() = SyntheticViews.find<Button>(this, R.id.buttonGetCheck)
val Fragment.buttonReadAll get() = SyntheticViews.find<TextView>(this, R.id.buttonReadAll)
