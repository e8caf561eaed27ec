/*
 * Wraps the LinearLayout that shows an address comment. Its label and value TextViews are looked
 * up once, at construction.
 */
package cards.baranka.presentation.screens.taxi

import android.widget.LinearLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.presentation.screens.ScreenView

class TaxiAddressCommentScreen(
    view: LinearLayout,
) : ScreenView<LinearLayout>(view) {
    private val addressCommentLabel = view.findViewById<TextView>(R.id.address_comment_label_text_view)
    private val addressCommentValue = view.findViewById<TextView>(R.id.address_comment_text_view)

    /**
     * Replaces the shown text outright, so an empty string leaves the value blank.
     */
    fun setComment(value: String) {
        addressCommentValue.text = value
    }
}
