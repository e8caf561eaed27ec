package b10

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import base.injectDependencies

/** A screen with its layout and view model ([viewModelFactory], which the program gives as it attaches). */
abstract class ScreenFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    /** Whether the status bar shows over the screen. */
    open val isStatusBarVisible: Boolean get() = true

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = viewModelFactory

    override fun onAttach(context: Context) {
        injectDependencies(context)
        super.onAttach(context)
    }
}

/** [spaceDp] dp between a list's rows (none above the first). */
class ItemsDecoration(private val spaceDp: Int, private val items: () -> List<*>) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position in 1 until items().size) outRect.top = units.dp(spaceDp)
    }
}
