/*
 * Base of splash fragments that take their layout through the Fragment constructor and their
 * ViewModels from the application's factory.
 */
package ru.selvotec.feature_splash.splash.presentation

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseOrbitViewModel
import ru.selvotec.app.WalletApp

/** A wallet screen whose ViewModel the program builds. */
internal abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun getViewModel(): BaseOrbitViewModel

    /**
     * Fails with ClassCastException unless the application is WalletApp.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = (requireActivity().application as WalletApp).viewModelFactory
}
