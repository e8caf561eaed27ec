package screen

import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cards.baranka.R
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import diff.DiffItem
import identification.IdentificationFragment
import ru.selvotec.feature_user_identification_impl.presentation.passport.country.SelectCountryViewModel

/**
 * The passport country's screen (fragment_recyclerview_action): the countries' list, Continue, the pull; Continue
 * goes on to the liveness test, "another country" to the search by name.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : IdentificationFragment(layoutId) {

    private val model get() = viewModel as SelectCountryViewModel

    override fun onResume() {
        super.onResume()
        model.onShown()
    }

    protected fun onContinueEnabled(enabled: Boolean) {
        requireView().findViewById<android.view.View>(R.id.btnCommonRvAction).isEnabled = enabled
    }

    @Suppress("UNCHECKED_CAST")
    protected fun onCountries(items: List<DiffItem>) {
        (requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as? AsyncListDifferDelegationAdapter<DiffItem>)?.items = items
    }

    protected fun onRefreshing(refreshing: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = refreshing
    }

    /** A chosen country is marked in the list (the list does it); nothing else waits for it. */
    protected fun onHasSelection(@Suppress("UNUSED_PARAMETER") hasSelection: Boolean) = Unit

    protected fun onError(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        Toast.makeText(requireContext(), R.string.identification_countries_choose, Toast.LENGTH_LONG).show()
    }

    protected fun onNavigation(@Suppress("UNUSED_PARAMETER") unit: Unit) {
        if (model.isContinuing) {
            model.isContinuing = false
            navController.navigate(R.id.action_selectCountryFragment_to_livenessTestFragment)
        } else navController.navigate(R.id.action_selectCountryFragment_to_searchCountryFragment)
    }
}
