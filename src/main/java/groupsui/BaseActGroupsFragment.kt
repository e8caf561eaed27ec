package groupsui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cards.baranka.R
import viewevent.ViewEvent
import diff.DiffItem
import host.StateHost
import observation.observeFlow
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi.ActsGroupsViewModel
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState

/**
 * The acts screen that can start the signing flow: its ViewModel (built by the program's factory), where the flow
 * goes (the identification's status, the identification, the choice of a key), back when the ViewModel closes, and the
 * pull's spinner stopped once a load is over.
 */
abstract class BaseActGroupsFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    protected val navController: NavController get() = findNavController()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    abstract val stateHolder: StateHost

    /** The program fills the screen's own dependencies. */
    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    abstract val actsViewModel: ActsGroupsViewModel

    abstract fun showCopySignsDialog(keys: List<SignKeyInfo>)

    abstract fun openUserIdentificationFlow()

    abstract fun openIdentificationStatus(identificationState: IdentificationState)

    /** An identification that is under way or refused is shown on its status screen. */
    fun showIdentificationState(identificationState: IdentificationState?) {
        identificationState?.let(::openIdentificationStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.observeFlow(actsViewModel.closeEvents) { navController.navigateUp() }
        viewLifecycleOwner.observeFlow(actsViewModel.events) { event ->
            if (event != ViewEvent.ShowLoading) view.findViewById<SwipeRefreshLayout>(R.id.srActGroups)?.isRefreshing = false
        }
    }
}

/** What the acts screen shows: the groups' rows and the user's identification. */
data class ActGroupsContent(val contents: List<DiffItem>, val identificationState: IdentificationState?)
