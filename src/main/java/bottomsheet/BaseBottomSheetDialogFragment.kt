package bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import viewmodel.BaseOrbitViewModel

/** A bottom sheet showing its layout, with its view model and the program's navigation. */
abstract class BaseBottomSheetDialogFragment(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    abstract fun viewModel(): BaseOrbitViewModel

    val navController: NavController get() = findNavController()

    /** wallet2's component fills the sheet's own fields (its router), as for its other screens. */
    override fun onAttach(context: android.content.Context) {
        ((context.applicationContext as? providers.ComponentProvider)?.component() as? application.AppComponentImpl)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)
}

/** Closes a dialog. */
class FragmentCloseAction(private val fragment: DialogFragment) : () -> Unit {
    override fun invoke() = fragment.dismiss()
}
