package cards.baranka.presentation.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cards.baranka.R

/** Shown over the main screen to a user the server has no client data or cards for. */
class OutOfBarankaScreen : Screen() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_out_of_baranka, container, false)

    override fun show() {
        view?.visibility = View.VISIBLE
    }

    override fun hide() {
        view?.visibility = View.GONE
    }

    override fun isCurrentScreenVisible(): Boolean = view?.visibility == View.VISIBLE
}
