package di

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import cards.baranka.R

/** The PIN creation screen's way on, from the fragment component: a chosen company reopens the companies. */
class PinCreateNavigator(private val fragment: Fragment) {

    fun openSelectedCompanySelector() = fragment.findNavController().navigate(
        R.id.action_pinCreateFragment_to_companiesFragment, bundleOf("requestKey" to "pinCreateCompaniesRequestKey")
    )
}
