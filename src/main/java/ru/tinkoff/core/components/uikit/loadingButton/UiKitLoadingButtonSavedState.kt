/*
 * Saves and restores a loading button's checked flag along with the standard view state.
 * writeToParcel writes the flag as an int after the superclass state. The private creator rebuilds
 * the superclass part from the parcel first and then reads that int back, so both sides must keep
 * the same order.
 */
package ru.tinkoff.core.components.uikit.loadingButton

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * Состояние, которое всегда будет сохранено и восстановлено.
 *
 * @property checked флаг того, выбрана ли кнопка.
 */
internal class UiKitLoadingButtonSavedState : View.BaseSavedState {

    var checked = false

    constructor(superState: Parcelable?) : super(superState)

    constructor(parcel: Parcel) : super(parcel)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        @Suppress("deprecation")
        val CREATOR: Parcelable.Creator<UiKitLoadingButtonSavedState> =
            UiKitLoadingButtonSavedStateCreator()
    }
}

private class UiKitLoadingButtonSavedStateCreator : Parcelable.Creator<UiKitLoadingButtonSavedState> {

    override fun createFromParcel(parcel: Parcel): UiKitLoadingButtonSavedState {
        return UiKitLoadingButtonSavedState(parcel).apply {
            // Any nonzero int reads as checked, while writeToParcel only ever writes 0 or 1.
            checked = parcel.readInt() != 0
        }
    }

    override fun newArray(size: Int): Array<UiKitLoadingButtonSavedState?> {
        return arrayOfNulls(size)
    }
}
