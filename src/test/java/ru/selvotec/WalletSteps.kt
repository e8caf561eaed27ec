package ru.selvotec

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import cards.baranka.R
import org.robolectric.Shadows.shadowOf

/** Lets the main looper and the background calls (the stand-in server) finish. */
fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

/** The sign-in's steps from the start: the number, then the SMS code. */
fun ActivityScenario<MainActivity>.signIn(phone: String = "+7 912 345-67-89", code: String = "1234") {
    settle()
    onActivity { a ->
        a.findViewById<EditText>(R.id.etPhoneNumberInput).setText(phone)
        a.findViewById<Button>(R.id.btnAuthContinue).performClick()
    }
    settle()
    onActivity { it.findViewById<EditText>(R.id.etOtpCode).setText(code) }
    settle()
}

/** Types a PIN on the PIN keyboard with that id. */
fun Activity.typePin(keyboardId: Int, pin: String) {
    val keyboard = findViewById<ViewGroup>(keyboardId)
    for (digit in pin.map { it.toString() }) {
        (0 until keyboard.childCount).map { keyboard.getChildAt(it) }.first { (it as? Button)?.text == digit }.performClick()
    }
}

/** Every text under [view], depth first. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
