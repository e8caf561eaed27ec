package sq

import android.content.Context

/** The last push token the push service gave, kept on the device. */
class TokenStore(context: Context) {
    private val prefs = context.getSharedPreferences("push_token", Context.MODE_PRIVATE)

    var token: String?
        get() = prefs.getString(KEY, null)
        set(value) = prefs.edit().putString(KEY, value).apply()

    private companion object {
        const val KEY = "token"
    }
}
