package ru.selvotec.core.presentation

import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import base.BaseFragment

/** A screen with its ViewModel (from the program's factory) that goes elsewhere through its NavController. */
abstract class BaseMviFragment<VM : ViewModel>(@LayoutRes layoutId: Int) : BaseFragment<VM>(layoutId) {
    protected val navController: NavController get() = findNavController()
}
