package cards.baranka.presentation.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cards.baranka.R
import cards.baranka.presentation.custom_views.CodeEditText

/**
 * The registration host: its layout holds the registration, SMS code and PIN views that
 * RegistrationScreen reads (activity_authorize). So far it shows that layout and holds the helpers
 * the registration screen uses; hosting the screen and startMainActivity() wait for
 * RegistrationScreen and MainActivity to build.
 */
class AuthorizeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorize)
    }

    /** What a slot of a four-slot input is for: the SMS code or the new PIN. */
    enum class TextWatcherType { CODE, PIN_CREATE }

    /** Backspace in an empty slot steps back to [previous] and clears it (none for the first slot). */
    class EditTextBackspaceWatcher(private val previous: CodeEditText?) : CodeEditText.EmptyBackspaceCallback {
        override fun onEmptyBackspace() {
            previous ?: return
            previous.requestFocus()
            previous.text?.clear()
        }
    }

    companion object {
        /** Enables or disables [view] and everything inside it. */
        @JvmStatic
        fun recSetEnabled(view: View, enabled: Boolean) {
            view.isEnabled = enabled
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) recSetEnabled(view.getChildAt(i), enabled)
            }
        }
    }
}
