package statementcreation

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import diff.DiffItem
import ru.selvotec.feature_statements_impl.statements.presentation.creation.mvi.RequisiteCreationViewModel
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.ControlState
import ru.zalsavel.core.presentation.model.LoadingState

/** A statement's form screen: its ViewModel and fields from the program; whether its opening is animated. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : base.BaseFragment<RequisiteCreationViewModel>(layoutId) {
    open val shouldAnimateTransition: Boolean get() = true

    fun findNavController(): NavController = NavHostFragment.findNavController(this)
}

/** Given to the form by the program's injector: the context its texts come from. */
class CreateStatementMapper(val context: Context)

/** What the form's view shows: the rows, the send button's state, the loading. */
data class CreateStatementViewState(val items: List<DiffItem>, val buttonState: ControlState, val loadingState: LoadingState)

/** "Update the app": the app's page in the store. */
class UpdateAppClickListener(private val fragment: Fragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = fragment.requireContext()
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}")))
    }
}
