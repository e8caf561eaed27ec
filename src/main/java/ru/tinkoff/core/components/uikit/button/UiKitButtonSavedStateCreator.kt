/*
 * Rebuilds UiKitButton's saved state through its Parcel constructor, and makes typed arrays of
 * nulls for the Parcelable framework.
 */
package ru.tinkoff.core.components.uikit.button

import android.os.Parcel
import android.os.Parcelable

internal class UiKitButtonSavedStateCreator : Parcelable.Creator<UiKitButton.SavedState> {
    override fun createFromParcel(source: Parcel): UiKitButton.SavedState = UiKitButton.SavedState(source)

    override fun newArray(size: Int): Array<UiKitButton.SavedState?> = arrayOfNulls(size)
}
