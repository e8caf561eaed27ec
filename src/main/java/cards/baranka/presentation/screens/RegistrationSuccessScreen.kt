package cards.baranka.presentation.screens

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cards.baranka.R

/**
 * The end of a registration that needs no more steps: a title, the server's comment and one
 * button, laid over the host activity's content. [show]'s button text and hint may be empty (the
 * button keeps its own text, the hint stays hidden); the button hides the screen and runs the
 * callback.
 */
class RegistrationSuccessScreen(private val context: Context) {

    private val root: ViewGroup = (context as Activity).findViewById(android.R.id.content)
    private var screen: View? = null

    fun show(title: String?, text: String?, buttonText: String?, hint: String?, onButton: () -> Unit) {
        hide()
        val view = LayoutInflater.from(context).inflate(R.layout.registration_success, root, false)
        view.findViewById<TextView>(R.id.registration_success_title).text = title
        view.findViewById<TextView>(R.id.registration_success_text).text = text
        view.findViewById<TextView>(R.id.registration_success_hint).apply {
            this.text = hint
            visibility = if (hint.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<Button>(R.id.registration_success_button).apply {
            if (!buttonText.isNullOrEmpty()) this.text = buttonText
            setOnClickListener {
                hide()
                onButton()
            }
        }
        root.addView(view)
        screen = view
    }

    fun hide() {
        screen?.let { root.removeView(it) }
        screen = null
    }
}
