package cards.baranka.presentation.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cards.baranka.R

/**
 * The money screens' error overlay: the server's message (or a general one) and a close button.
 * Closing hides it and runs the callback given with [show].
 */
class MoneyErrorScreen : Screen() {

    /** What runs once the error is closed (a Kotlin lambda or a Java one). */
    fun interface OnClose {
        fun onClose()
    }

    private var message: String? = null
    private var onClose: OnClose? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.money_error, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.money_error_button_close).setOnClickListener {
            hide()
            onClose?.onClose()
        }
        render()
    }

    fun show(message: String?, onClose: OnClose) {
        this.message = message
        this.onClose = onClose
        show()
    }

    fun show(onClose: OnClose) = show(null, onClose)

    fun show(message: String?) = show(message, OnClose { })

    override fun show() {
        render()
        view?.visibility = View.VISIBLE
    }

    override fun hide() {
        view?.visibility = View.GONE
    }

    override fun isCurrentScreenVisible(): Boolean = view?.visibility == View.VISIBLE

    private fun render() {
        val text = view?.findViewById<TextView>(R.id.money_error_text) ?: return
        text.text = if (message.isNullOrEmpty()) getString(R.string.money_error_default) else message
    }
}
