package ru.selvotec.feature_statements_impl.statements.presentation.main.ui

import androidx.annotation.LayoutRes
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import ru.selvotec.feature_statements_impl.statements.presentation.main.mvi.StatementsViewModel

/** The statements tab's screen: its ViewModel from the program's factory, its fields from the program's injector. */
abstract class StatementsBaseFragment(@LayoutRes layoutId: Int) : BaseFragment<StatementsViewModel>(layoutId) {
    protected val navController: NavController get() = findNavController()
}
