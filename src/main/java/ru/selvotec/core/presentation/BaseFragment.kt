package ru.selvotec.core.presentation

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import base.BaseOrbitViewModel
import ru.selvotec.app.WalletApp

/** A wallet screen with its orbit ViewModel (the program gives its factory) and its [router] back. */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun getViewModel(): BaseOrbitViewModel

    val router = Router()

    inner class Router {
        fun back() { findNavController().navigateUp() }
    }

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }
}
