package referralsterms

import android.view.View
import androidx.annotation.LayoutRes
import androidx.navigation.fragment.findNavController
import base.BaseOrbitViewModel
import ru.selvotec.feature_referrals.presentation.terms.ReferralsTermsFragment

/** The programme's terms, a text row each. */
data class ReferralsTermsState(val terms: List<String>)

/** A terms screen: its view model, and whether its toolbar stays pinned. */
abstract class BaseTermsFragment(@LayoutRes layoutId: Int) : androidx.fragment.app.Fragment(layoutId) {
    open val isToolbarPinned: Boolean = true
    abstract fun getViewModel(): BaseOrbitViewModel

    override val defaultViewModelProviderFactory get() = requireActivity().defaultViewModelProviderFactory
}

/** The state's terms. */
object TermsRenderer : (ReferralsTermsState) -> List<String> { override fun invoke(s: ReferralsTermsState) = s.terms }

/** Shows the terms in the screen's list. */
class TermsClickListener(private val fragment: ReferralsTermsFragment) : (List<String>) -> Unit {
    override fun invoke(terms: List<String>) = fragment.showTerms(terms)
}

/** The toolbar's arrow: the screen before. */
class TermsBackListener(private val fragment: BaseTermsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findNavController().navigateUp()
    }
}
