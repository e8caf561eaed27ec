/*
 * Holds nested types for a button: a saved view state that carries one checked flag through a
 * Parcel after the superclass state, an enum of layout arrangements, and a public start/end
 * content priority. The outer class has no members of its own.
 */
package ru.tinkoff.core.components.uikit.button

import android.os.Parcel
import android.os.Parcelable
import android.view.View

internal class UiKitButton {

    internal class SavedState : View.BaseSavedState {
        val checked: Boolean

        constructor(
            superState: Parcelable?,
            checked: Boolean,
        ) : super(superState) {
            this.checked = checked
        }

        /**
         * Must read in the same order writeToParcel writes: superclass state first, then the flag
         * as an int where only 1 counts as checked.
         */
        constructor(source: Parcel) : super(source) {
            this.checked = source.readInt() == 1
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (checked) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = UiKitButtonSavedStateCreator()
        }
    }

    internal enum class LayoutType {
        EMPTY, LEFT_ICON, RIGHT_ICON, TEXT, ICON_TEXT, TEXT_ICON, ICON_TEXT_ICON, VERTICAL_ICON_TEXT
    }

    /**
     * Приоритет отображения начального и конечного контента.
     */
    enum class ContentPriority {
        LEFT, RIGHT
    }
}
