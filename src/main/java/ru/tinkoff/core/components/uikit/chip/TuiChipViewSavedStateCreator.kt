/*
 * Rebuilds TuiChipView's saved state through its Parcel constructor, and makes typed arrays of
 * nulls for the Parcelable framework.
 */
package ru.tinkoff.core.components.uikit.chip

import android.os.Parcel
import android.os.Parcelable

internal class TuiChipViewSavedStateCreator : Parcelable.Creator<TuiChipView.SavedState> {
    override fun createFromParcel(source: Parcel): TuiChipView.SavedState = TuiChipView.SavedState(source)

    override fun newArray(size: Int): Array<TuiChipView.SavedState?> = arrayOfNulls(size)
}
