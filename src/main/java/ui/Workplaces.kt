package ui

import androidx.annotation.LayoutRes
import base.BaseOrbitViewModel
import diff.DiffItem
import ru.zalsavel.core.presentation.model.LoadingState

/** The workplaces' screen: its ViewModel from the program's factory, its fields from the injector, back through [navigator]. */
abstract class WorkplacesBaseFragment(@LayoutRes layoutId: Int) : androidx.fragment.app.Fragment(layoutId) {

    abstract fun provideViewModel(): BaseOrbitViewModel

    /** Goes back from the screen. */
    protected val navigator = Navigator()

    inner class Navigator {
        fun back() {
            androidx.navigation.fragment.NavHostFragment.findNavController(this@WorkplacesBaseFragment).popBackStack()
        }
    }

    override fun onAttach(context: android.content.Context) {
        (context.applicationContext as? ru.selvotec.app.WalletApp)?.inject(this)
        super.onAttach(context)
    }
}

/** What the workplaces' screen shows: the rows and the loading. */
data class WorkplacesState(val items: List<DiffItem>, val loadingState: LoadingState)
