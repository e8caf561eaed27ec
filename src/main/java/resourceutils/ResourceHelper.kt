/*
 * Two static lookups that read a color and a pixel size through the caller's context, with
 * ContextCompat handling the color call.
 */
package resourceutils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat

/** The app's resources. */
object ResourceHelper {
    fun color(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    fun dimensionPixelSize(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)
}
