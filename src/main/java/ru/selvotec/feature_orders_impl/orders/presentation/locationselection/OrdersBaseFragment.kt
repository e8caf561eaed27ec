package ru.selvotec.feature_orders_impl.orders.presentation.locationselection

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import base.injectDependencies
import base.showViewEvents

/** An orders screen over the tabs: its dependencies from the program, its view model's events said, its arrow goes back. */
abstract class OrdersBaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    /** Whether the main screen's tabs show under this screen. */
    open val isBottomNavigationVisible: Boolean get() = true

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onAttach(context: Context) {
        injectDependencies(context)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showViewEvents(viewModel)
    }

    fun onNavigationClicked() {
        findNavController().navigateUp()
    }
}
