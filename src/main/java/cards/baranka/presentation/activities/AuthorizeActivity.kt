package cards.baranka.presentation.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import cards.baranka.R
import cards.baranka.data.bus.ActivityResultEvent
import cards.baranka.presentation.custom_views.CodeEditText
import cards.baranka.presentation.screens.registration.RegistrationScreen
import org.greenrobot.eventbus.EventBus

/**
 * The registration host: its layout holds the registration, SMS code and PIN views that
 * RegistrationScreen reads (activity_authorize). It shows the server's registration form and hands
 * the results of the file pickers and the camera to the screen (ActivityResultEvent).
 */
class AuthorizeActivity : AppCompatActivity() {

    private lateinit var registrationScreen: RegistrationScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorize)
        registrationScreen = RegistrationScreen(this)
        registrationScreen.show()
    }

    override fun onDestroy() {
        if (registrationScreen.isCurrentScreenVisible()) registrationScreen.hide()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventBus.getDefault().post(ActivityResultEvent(requestCode, resultCode, data))
    }

    /** Opens the main screen in place of the registration (back doesn't return here). */
    fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
        finish()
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
