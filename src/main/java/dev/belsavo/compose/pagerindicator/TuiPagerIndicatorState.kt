/*
 * Holds a parcelable snapshot of a pager indicator's selected position and page count, written and
 * read as two ints.
 */
package dev.belsavo.compose.pagerindicator

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

internal class TuiPagerIndicatorState {

    /**
     * Save [TuiPagerIndicatorState]
     */
    @SuppressLint("BanParcelableUsage")
    private class SavedState(
        val selectedPosition: Int = 0,
        val pageCount: Int = 0,
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            out: Parcel,
            flags: Int,
        ) {
            // createFromParcel reads the ints back in this same order, so both sides must change
            // together.
            out.writeInt(selectedPosition)
            out.writeInt(pageCount)
        }

        private class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState =
                SavedState(source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }
    }
}
