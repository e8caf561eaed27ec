/*
 * Fragment that shows only the progress layout. It makes the progress bar visible once the view
 * exists, using a binding taken from the inflated view.
 */
package ru.zalsavel.core.presentation.loading

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import cards.baranka.R

import by.kirich1409.viewbindingdelegate.viewBinding

import cards.baranka.databinding.ViewProgressBinding

class LoadingFragment: Fragment(R.layout.view_progress) {

  private val viewBinding by viewBinding(ViewProgressBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    viewBinding.progressBar.visibility = View.VISIBLE
  }
}
