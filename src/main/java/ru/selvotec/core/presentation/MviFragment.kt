/*
 * Gives wallet screens the activity's ViewModel factory and injection on attach. ViewModelFactory
 * wraps a lambda as a provider factory.
 */
package ru.selvotec.core.presentation

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** A wallet screen whose ViewModel the program's factory builds, with the navigation it sits in. */
abstract class MviFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val viewModel: ViewModel

    /**
     * Uses the activity's factory. requireActivity throws if the fragment is not attached.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onAttach(context: android.content.Context) {
        (context.applicationContext as? ru.selvotec.app.WalletApp)?.inject(this)
        super.onAttach(context)
    }

    fun findNavController(): NavController = NavHostFragment.findNavController(this)
}

/** Builds one ViewModel with [create]. */
class ViewModelFactory(private val create: () -> ViewModel) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and create's result is cast to T, so a wrong type fails later, at the
     * caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
}
