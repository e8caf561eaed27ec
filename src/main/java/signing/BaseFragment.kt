package signing

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import ru.selvotec.app.WalletApp
import ru.selvotec.feature_documents_api.domain.model.SignKeyInfo
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import viewmodel.ViewModelBase

/**
 * A documents screen that can start the signing flow: its ViewModel (built by the program's factory), its values and
 * events followed while its view exists, and where the flow goes (the choice of a key, the identification's status,
 * the identification).
 */
abstract class BaseFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: VM

    protected val navController: NavController get() = findNavController()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    fun <T> observeState(state: ViewModelBase.StateValue<T>, observer: (T) -> Unit) =
        state.liveData.observe(viewLifecycleOwner) { observer(it) }

    fun <T> observeEvent(event: ViewModelBase.MutableEvent<T>, observer: (T) -> Unit) =
        event.liveData.observe(viewLifecycleOwner) { value -> if (value != null) { observer(value); event.data.value = null } }

    abstract fun showCopySignsDialog(keys: List<SignKeyInfo>)

    abstract fun navigateToIdentificationStatus(identificationState: IdentificationState)

    abstract fun navigateToUserIdentification()
}
