/*
 * Groups small view helpers into objects for callers that reach them by object name: visibility,
 * single-click listeners, theme colours with a grey fallback, dimension pixels, and date
 * formatting with a conversion's pattern. The top-level setVisible does the same as
 * ViewExtensions.setVisible.
 */
package extensions

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.DimenRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import ru.selvotec.core.data.DateConversion
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

object ViewExtensions {
    fun setVisible(view: View, visible: Boolean) {
        // Setting isVisible to false makes the view GONE, so it takes no space in the layout.
        view.isVisible = visible
    }

    /** One click in a short while acts. */
    fun setOnSafeClickListener(view: View, listener: View.OnClickListener) = view.setOnSingleClickListener { listener.onClick(it) }
}

object ThemeExtensions {
    /** The theme's colour of [attr]; grey when the theme has none. */
    fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.data else Color.GRAY
    }
}

object DimenExtensions {
    fun dimensionPixels(fragment: Fragment, @DimenRes id: Int) = fragment.resources.getDimensionPixelSize(id)
}

object DateExtensions {
    fun format(date: LocalDateTime, conversion: DateConversion): String =
        date.format(DateTimeFormatter.ofPattern(conversion.format, Locale.getDefault()))
}

/** Shows the view or takes it away (gone). */
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}
