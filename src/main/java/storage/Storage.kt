package storage

import android.content.Context

/** Small values kept on the device between starts. */
interface Storage {
    fun getBoolean(key: String, default: Boolean = false): Boolean
    fun putBoolean(key: String, value: Boolean)
}

/** The app's storage in its shared preferences. */
class DefaultStorage(context: Context) : Storage {
    private val preferences = context.getSharedPreferences("storage", Context.MODE_PRIVATE)

    override fun getBoolean(key: String, default: Boolean) = preferences.getBoolean(key, default)

    override fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
