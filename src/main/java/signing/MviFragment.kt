package signing

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState

/**
 * A document's screen with an orbit ViewModel (state [S], side effects [E]) whose signing may need the signing
 * flow's other screens: the choice of a key to copy, the identification's status, the identification.
 */
abstract class MviFragment<VM : ViewModel, S : Any, E : Any>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: VM

    val navController: NavController get() = findNavController()

    /** The program fills the screen's own dependencies. */
    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    abstract fun getMviStore(): VM

    abstract fun navigateToCopySigns(keys: List<SignKeyInfo>)

    abstract fun navigateToIdentificationStatus(identificationState: IdentificationState)

    abstract fun navigateToUserIdentification()
}
