/*
 * Saves a surface layout's boolean state on top of the standard view state, storing it as an int
 * flag after the parent's fields.
 */
package ru.tinkoff.core.components.uikit.surface

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class TuiBaseSurfaceLayout {

  private class SavedState : View.BaseSavedState {
    var state = false

    constructor(source: Parcel) : super(source)

    override fun writeToParcel(out: Parcel, flags: Int) {
      super.writeToParcel(out, flags)
      out.writeInt(if (state) 1 else 0)
    }

    private class SurfaceSavedStateCreator : Parcelable.Creator<SavedState> {
      /**
       * The super constructor reads the view state first, then the flag is read; any value other
       * than 1 restores as false.
       */
      override fun createFromParcel(source: Parcel): SavedState =
        SavedState(source).apply { state = source.readInt() == 1 }

      override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = SurfaceSavedStateCreator()
    }
  }
}
