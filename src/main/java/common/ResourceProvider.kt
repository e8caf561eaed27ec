package common

import android.content.Context
import androidx.annotation.StringRes

/** Strings for ViewModels, which hold no context. */
class ResourceProvider(private val context: Context) {
    fun getString(@StringRes id: Int): String = context.getString(id)
}
