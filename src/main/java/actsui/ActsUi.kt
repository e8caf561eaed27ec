package actsui

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import recycler.ListItem
import ru.selvotec.app.WalletApp
import ru.selvotec.core_utils.StringResource
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import signing.SigningViewModel
import actsmvi.ActsViewModel

/** What the acts' list shows: the rows, "no acts", the pull's spinner, the next page's load, the group's title. */
data class ActsViewState(
    val items: List<ListItem>,
    val isEmpty: Boolean,
    val isRefreshing: Boolean,
    val isLoadingMore: Boolean,
    val title: StringResource?,
)

/**
 * A screen of acts that can start the signing flow: its ViewModel, its fields from the program's injector, and where
 * the flow goes (the identification, the choice of a key, the identification's status).
 */
abstract class BaseSignFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    protected val navController: NavController get() = findNavController()

    abstract val viewModel: ActsViewModel

    abstract val signingViewModel: SigningViewModel

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    abstract fun openUserIdentificationFlow()

    abstract fun showCopySigns(keys: List<SignKeyInfo>)

    abstract fun openIdentificationStatus(identificationState: IdentificationState)
}
