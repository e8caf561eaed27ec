package listeners

import android.view.View
import ru.selvotec.feature_companies_impl.companies.presentation.CompaniesFragment

/** The toolbar's navigation icon: the same as back. */
class NavigationClickListener(@Suppress("UNUSED_PARAMETER") id: Int, private val fragment: CompaniesFragment) : View.OnClickListener {
    override fun onClick(view: View) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
}
