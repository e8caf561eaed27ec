package main

import android.widget.Toast
import cards.baranka.R
import ru.selvotec.MainActivity

/** Tells the user that a link can't be opened. */
class DeepLinkError(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(link: String) {
        Toast.makeText(activity, R.string.deeplink_error, Toast.LENGTH_SHORT).show()
    }
}
