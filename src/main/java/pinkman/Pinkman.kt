package pinkman

import android.content.Context
import java.security.MessageDigest

/**
 * The PIN store: keeps a salted SHA-256 of the user's PIN in the app's private preferences, never the PIN itself.
 */
class Pinkman(context: Context) {

    private val prefs = context.getSharedPreferences("pinkman", Context.MODE_PRIVATE)

    fun isPinSet(): Boolean = prefs.contains(KEY_HASH)

    fun createPin(pin: String) {
        prefs.edit().putString(KEY_HASH, hash(pin)).apply()
    }

    fun isValidPin(pin: String): Boolean = prefs.getString(KEY_HASH, null) == hash(pin)

    fun removePin() {
        prefs.edit().remove(KEY_HASH).apply()
    }

    private fun hash(pin: String): String = MessageDigest.getInstance("SHA-256")
        .digest((SALT + pin).toByteArray())
        .joinToString("") { "%02x".format(it) }

    private companion object {
        const val KEY_HASH = "pin_hash"
        const val SALT = "pinkman:"
    }
}
