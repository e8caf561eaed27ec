package cards.baranka.presentation.screens

import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat

/**
 * A part of a screen that lives in a view of the screen's layout: finds its child views, reads
 * colours and sizes, and shows or hides the whole part.
 */
abstract class ScreenView<V : View>(val screenView: V) {

    fun <T : View> findView(@IdRes id: Int): T = screenView.findViewById(id)

    fun color(@ColorRes id: Int): Int = ContextCompat.getColor(screenView.context, id)

    fun dpToPx(dp: Float): Float = dp * (screenView.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)

    fun dpToPx(dp: Int): Float = dpToPx(dp.toFloat())

    fun show() {
        screenView.visibility = View.VISIBLE
    }

    fun hide() {
        screenView.visibility = View.GONE
    }
}
