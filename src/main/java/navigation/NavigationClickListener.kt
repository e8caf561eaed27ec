package navigation

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/**
 * A toolbar's navigation click on [fragment]'s screen. [kind] is the merged listener's case the code names: 5 (the
 * only one it uses) goes back.
 */
class NavigationClickListener(private val kind: Int, private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == BACK) fragment.findNavController().navigateUp()
    }

    private companion object {
        const val BACK = 5
    }
}
