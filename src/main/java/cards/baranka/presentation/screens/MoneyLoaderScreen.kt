/*
 * Shows a spinner overlay whose text is chosen by one flag. showCountingBills sets the flag before
 * showing, and hide clears it, so a plain show afterwards falls back to the waiting text. render
 * runs on view creation and on every show. That way a flag set before the view exists still picks
 * the text once the view is made.
 */
package cards.baranka.presentation.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cards.baranka.R

/** The money screens' waiting overlay: a spinner and what is being waited for. */
class MoneyLoaderScreen : Screen() {

    /**
     * Only showCountingBills sets this and only hide clears it.
     */
    private var countingBills = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.money_loader, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies a flag set before the view existed.
        render()
    }

    /** The request is sent: the money is being counted. */
    fun showCountingBills() {
        countingBills = true
        show()
    }

    override fun show() {
        render()
        view?.visibility = View.VISIBLE
    }

    override fun hide() {
        // Cleared so the next plain show reads the waiting text, not the counting one.
        countingBills = false
        view?.visibility = View.GONE
    }

    override fun isCurrentScreenVisible(): Boolean = view?.visibility == View.VISIBLE

    /**
     * Does nothing while the fragment has no view.
     */
    private fun render() {
        view?.findViewById<TextView>(R.id.money_loader_text)
            ?.setText(if (countingBills) R.string.money_loader_counting else R.string.money_loader_wait)
    }
}
