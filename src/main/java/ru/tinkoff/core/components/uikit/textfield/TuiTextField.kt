/*
 * Saves a text field's view state, optional text and checked flag, in that order;
 * TextFieldSavedStateCreator must read them back in the same order.
 */
package ru.tinkoff.core.components.uikit.textfield

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import textfieldstate.TextFieldSavedStateCreator

open class TuiTextField {

  class SavedState : View.BaseSavedState {
    var text: CharSequence? = null
    var checked: Boolean = false

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      // TextUtils also writes parcelable spans and accepts null text.
      TextUtils.writeToParcel(text, out, flags)
      out.writeInt(if (checked) 1 else 0)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = TextFieldSavedStateCreator()
    }
  }
}
