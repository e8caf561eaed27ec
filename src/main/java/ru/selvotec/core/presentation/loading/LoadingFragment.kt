/*
 * Fragment that shows only a progress view: it inflates the progress layout and, once the view
 * exists, makes its progress group visible.
 */
package ru.selvotec.core.presentation.loading

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.R

import cards.baranka.databinding.ViewProgressBinding

internal class LoadingFragment : Fragment(R.layout.view_progress) {

    /**
     * The binding uses requireView, so reading it before the view exists throws.
     */
    private val viewBinding: ViewProgressBinding by viewBinding { fragment: Fragment ->
        ViewProgressBinding.bind(fragment.requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.vgProgress.isVisible = true
    }
}
