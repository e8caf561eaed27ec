/*
 * Takes a launched MainActivity through sign-in with a fixed number, the code and a four-digit
 * PIN, settling queued work between steps. Given built, it first makes each Home, Orders, Profile,
 * More and Applications screen whose class name does not match built a plain fragment.
 */
package ru.zalsavel

import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ActivityScenario
import cards.baranka.R
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import ru.selvotec.settle

/**
 * Signs in from the start (number, code, PIN 1973). With [built], the tabs' screens it doesn't match stand as blank
 * screens, so that only the tab under test asks the server.
 */
fun ActivityScenario<MainActivity>.signIn(built: Regex? = null) {
    settle()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    onActivity { a ->
        if (built != null) a.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(loader: ClassLoader, name: String): Fragment =
                if (name.matches(Regex(".*\\.(Home|Orders|Profile|More|Applications)Fragment")) && !name.matches(built)) Fragment()
                else super.instantiate(loader, name)
        }
        a.findViewById<EditText>(R.id.etPhoneNumberInput).setText("+7 912 345-67-89")
        settle()
        a.findViewById<Button>(R.id.continueInitialButton).performClick()
    }
    settle()
    onActivity { a -> a.findViewById<EditText>(R.id.etOtpCode).setText("1234") }
    settle()
    onActivity { a ->
        val keyboard = a.findViewById<ViewGroup>(R.id.pinKeyboard)
        val keys = (0 until keyboard.childCount).map { keyboard.getChildAt(it) }.filterIsInstance<Button>()
        listOf("1", "9", "7", "3").forEach { digit -> keys.single { it.text == digit }.performClick() }
    }
    settle()
}
