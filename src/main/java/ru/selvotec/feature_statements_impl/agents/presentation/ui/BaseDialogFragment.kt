package ru.selvotec.feature_statements_impl.agents.presentation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import diff.DiffItem
import ru.selvotec.app.WalletApp

/** A dialog screen of the statements: its layout, its ViewModel from the program's factory, its fields from the injector. */
abstract class BaseDialogFragment(@LayoutRes private val layoutId: Int) : DialogFragment() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    override fun onAttach(context: Context) {
        (context.applicationContext as? WalletApp)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)
}

/** The employers' rows as the dialog shows them. */
data class AgentsDiffList(val items: List<DiffItem>)
