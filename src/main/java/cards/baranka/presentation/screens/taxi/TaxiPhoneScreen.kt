/*
 * Wraps a linear layout that holds a direction label and a button showing a phone number. Callers
 * set the two texts separately and attach the button's click behaviour through bindListener.
 */
package cards.baranka.presentation.screens.taxi

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.presentation.screens.ScreenView

class TaxiPhoneScreen(view: LinearLayout) : ScreenView<LinearLayout>(view) {
    private val recipientPhoneLabel: TextView = view.findViewById(R.id.recipient_phone_label_text_view)
    private val recipientPhoneValue: Button = view.findViewById(R.id.btn_phone)

    fun setPhone(value: String) {
        recipientPhoneValue.text = value
    }
    fun setDirectionName(value: String){
        recipientPhoneLabel.text = value
    }
    /**
     * setOnClickListener replaces any listener bound earlier, so only the latest one runs.
     */
    fun bindListener(listener: View.OnClickListener){
        recipientPhoneValue.setOnClickListener(listener)
    }
}
