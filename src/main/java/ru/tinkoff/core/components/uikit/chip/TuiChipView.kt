/*
 * Declares the chip's saved view state, which carries a checked flag through a Parcel after the
 * superclass state and is created through CREATOR.
 */
package ru.tinkoff.core.components.uikit.chip

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * Компонент "Чип".
 */
public abstract class TuiChipView {

    internal class SavedState : View.BaseSavedState {
        /**
         * Starts false and is set from the parcel; writeToParcel stores it as 1 or 0, and reading
         * treats any value other than 1 as false.
         */
        var checked: Boolean = false

        constructor(parcel: Parcel) : super(parcel) {
            checked = parcel.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (checked) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = TuiChipViewSavedStateCreator()
        }
    }
}
