/*
 * Holds a segmented layout's saved state: the parent's state plus an int position, written to and
 * read from a Parcel in the same order.
 */
package ru.tinkoff.core.components.uikit.segmented

import android.os.Parcel
import android.os.Parcelable

class TuiSegmentedLayout {

  private class SavedState(
    val superState: Parcelable?,
    val position: Int,
  ) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
      out.writeParcelable(superState, flags)
      out.writeInt(position)
    }

    private class SegmentedSavedStateCreator : Parcelable.Creator<SavedState> {
      /**
       * Reads back in write order, superState first and then position, using SavedState's class
       * loader to rebuild the nested Parcelable.
       */
      override fun createFromParcel(source: Parcel): SavedState =
        SavedState(source.readParcelable(SavedState::class.java.classLoader), source.readInt())

      override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<SavedState> = SegmentedSavedStateCreator()
    }
  }
}
