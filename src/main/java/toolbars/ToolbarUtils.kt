package toolbars

import android.view.View
import androidx.appcompat.widget.Toolbar

/** A toolbar's navigation (its arrow). */
object ToolbarUtils {
    fun bind(toolbar: Toolbar, onNavigation: View.OnClickListener) = toolbar.setNavigationOnClickListener(onNavigation)
}
