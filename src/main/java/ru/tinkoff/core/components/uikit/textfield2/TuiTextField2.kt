/*
 * Saves the second text field's view state, optional text and checked flag, in that order;
 * TextField2SavedStateCreator must read them back identically.
 */
package ru.tinkoff.core.components.uikit.textfield2

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import textfield2state.TextField2SavedStateCreator

open class TuiTextField2 {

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
      val CREATOR: Parcelable.Creator<SavedState> = TextField2SavedStateCreator()
    }
  }
}
