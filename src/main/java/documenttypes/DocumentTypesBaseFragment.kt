package documenttypes

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import base.BaseOrbitViewModel
import host.StateHost
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState

/**
 * A screen of the documents tab that can start the signing flow: its ViewModel (built by the program's factory),
 * the state holder, and where the flow goes: the identification's status, the identification, the choice of a key.
 */
abstract class DocumentTypesBaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    protected val navController: NavController get() = findNavController()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    abstract fun getViewModel(): BaseOrbitViewModel

    abstract fun getContainer(): StateHost

    abstract fun openIdentificationStatus(identificationState: IdentificationState)

    abstract fun openUserIdentificationFlow()

    abstract fun openCopySignsDialog(keys: List<SignKeyInfo>)
}
