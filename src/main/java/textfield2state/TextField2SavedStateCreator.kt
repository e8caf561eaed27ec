/*
 * Rebuilds TuiTextField2's saved state from a Parcel in the order its fields were written.
 */
package textfield2state

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import ru.tinkoff.core.components.uikit.textfield2.TuiTextField2

/**
 * Reads TuiTextField2.SavedState in its write order: base state, text, checked (1 or 0).
 */
class TextField2SavedStateCreator : Parcelable.Creator<TuiTextField2.SavedState> {
    override fun createFromParcel(source: Parcel): TuiTextField2.SavedState =
        TuiTextField2.SavedState(source).apply {
            // Text comes before checked; reading them in another order would misread the parcel.
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
            // Any nonzero value means checked.
            checked = source.readInt() != 0
        }

    override fun newArray(size: Int): Array<TuiTextField2.SavedState?> = arrayOfNulls(size)
}
