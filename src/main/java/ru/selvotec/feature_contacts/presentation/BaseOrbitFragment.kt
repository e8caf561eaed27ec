package ru.selvotec.feature_contacts.presentation

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseOrbitViewModel

/** A wallet screen whose ViewModel the program builds; it says whether the main screen's tabs show under it. */
internal abstract class BaseOrbitFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract val isBottomBarVisible: Boolean

    abstract fun getViewModel(): BaseOrbitViewModel

    /** The program's factory, as its activity gives it (the wallet's; wallet2's, whose More opens this screen). */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory
}
