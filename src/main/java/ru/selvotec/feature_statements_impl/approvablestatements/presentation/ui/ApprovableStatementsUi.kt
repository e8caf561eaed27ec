package ru.selvotec.feature_statements_impl.approvablestatements.presentation.ui

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import diff.DiffItem
import ru.selvotec.app.WalletApp
import ru.zalsavel.core.presentation.model.LoadingState

/** The approvable statements' screen: its ViewModel (the program's factory builds it) and its navigation. */
abstract class ApprovableStatementsBaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    val navController: NavController get() = findNavController()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }
}

/** Builds the screen's rows from its state (the screen's toScreenState). */
class ApprovableStatementsMapper

/** What the screen shows: its rows and whether it loads, refreshes or has none. */
data class ApprovableStatementsScreenState(val items: List<DiffItem>, val loadingState: LoadingState)
