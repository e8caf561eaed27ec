/*
 * Progress button that inflates the secondary layout. Init sets the custom layout flag before
 * calling setup with the XML attributes.
 */
package ru.zalsavel.core.view

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.LayoutRes

import cards.baranka.R

import widget.ProgressButton

class SecondaryProgressButton constructor(
  context: Context,
  attrs: AttributeSet?
): ProgressButton(context, attrs, 0) {


  init {
    usesCustomLayout = true
    setup(attrs)
  }

  /**
   * The layout id is supplied through this getter override.
   */
  @get:LayoutRes
  override val layoutId get() = R.layout.view_secondary_progress_button
}
