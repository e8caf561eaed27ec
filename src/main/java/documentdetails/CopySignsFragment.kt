package documentdetails

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import host.StateHost
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState

/**
 * An act's screen whose signing may need the signing flow's other screens: the keys to copy, the identification's
 * status, the identification; back leaves it.
 */
abstract class CopySignsFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    abstract val stateHolder: StateHost

    val navController: NavController get() = findNavController()

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    abstract fun showSignKeys(keys: List<SignKeyInfo>)

    abstract fun showIdentificationStatus(identificationState: IdentificationState)

    abstract fun showUserIdentification()

    fun onBackClicked() {
        navController.navigateUp()
    }
}
