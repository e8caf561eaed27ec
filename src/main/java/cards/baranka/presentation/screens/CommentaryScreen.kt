/*
 * The commentary is kept in text, so a value given to show(String) before the view exists reaches
 * the field when onViewCreated runs. show and hide only toggle the root view's visibility, and
 * isCurrentScreenVisible reads it back. On Done the field is read into text, the screen hides, and
 * then the callback gets the text.
 */
package cards.baranka.presentation.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import cards.baranka.R

/** A money request's commentary, edited over the screen; Done hands the text to the callback and closes. */
class CommentaryScreen : Screen() {

    /** What gets the edited commentary (a Kotlin lambda or a Java one). */
    fun interface CommentaryCallback {
        fun onCommentary(commentary: String)
    }

    /**
     * Null until set; Done then only hides the screen.
     */
    private var callback: CommentaryCallback? = null
    private var text = ""

    fun setCommentaryCallback(callback: CommentaryCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.money_commentary, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.money_commentary_edit).setText(text)
        view.findViewById<Button>(R.id.money_commentary_done).setOnClickListener {
            text = view.findViewById<EditText>(R.id.money_commentary_edit).text.toString()
            // The screen hides before the callback runs, so isCurrentScreenVisible is already
            // false inside it.
            hide()
            callback?.onCommentary(text)
        }
    }

    fun show(commentary: String) {
        text = commentary
        // Before the view exists this line does nothing; onViewCreated fills the field from text
        // later.
        view?.findViewById<EditText>(R.id.money_commentary_edit)?.setText(commentary)
        show()
    }

    override fun show() {
        view?.visibility = View.VISIBLE
    }

    override fun hide() {
        view?.visibility = View.GONE
    }

    override fun isCurrentScreenVisible(): Boolean = view?.visibility == View.VISIBLE
}
