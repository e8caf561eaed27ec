package cards.baranka.presentation.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import cards.baranka.R

/**
 * The first screen of the program: where a new user starts and where logout leads (the
 * registration and contract screens open it after clearing the stored phone).
 */
class WelcomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<Button>(R.id.welcome_register).setOnClickListener {
            startActivity(Intent(this, AuthorizeActivity::class.java))
        }
    }

    /** Leaves the welcome screen, as the registration screen does once its result is shown. */
    fun closeScreen() {
        finish()
    }
}
