package navigation

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import cards.baranka.R
import ru.zalsavel.feature_companies_impl.companies.presentation.CompaniesEffect

/**
 * The companies screen's way on: a tapped company is picked, a chosen one is reported to the caller's request key, a
 * failed load is said.
 */
class MenuPresenter(private val fragment: Fragment, private val pick: (Long) -> Unit) {

    fun toCompanyDetails(id: Long) = pick(id)

    /** Back leaves the screen (the program when it is the last one); the caller hears that no company was chosen. */
    fun exit() {
        fragment.arguments?.getString("requestKey")?.let { fragment.setFragmentResult(it, bundleOf()) }
        if (!fragment.findNavController().popBackStack()) fragment.requireActivity().finish()
    }

    fun navigate(effect: CompaniesEffect) = when (effect) {
        is CompaniesEffect.CompanyChosen -> {
            fragment.arguments?.getString("requestKey")?.let { fragment.setFragmentResult(it, bundleOf("companyId" to effect.companyId)) }
            fragment.findNavController().popBackStack()
            Unit
        }
        CompaniesEffect.LoadFailed -> Toast.makeText(fragment.requireContext(), R.string.error_no_connection, Toast.LENGTH_LONG).show()
    }
}
