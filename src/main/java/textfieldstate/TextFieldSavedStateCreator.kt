/*
 * Rebuilds TuiTextField's saved state from a Parcel in the order its fields were written.
 */
package textfieldstate

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import ru.tinkoff.core.components.uikit.textfield.TuiTextField

/**
 * Reads TuiTextField.SavedState in its write order: base state, text, checked (1 or 0).
 */
class TextFieldSavedStateCreator : Parcelable.Creator<TuiTextField.SavedState> {
    override fun createFromParcel(source: Parcel): TuiTextField.SavedState =
        TuiTextField.SavedState(source).apply {
            // Text comes before checked; reading them in another order would misread the parcel.
            text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
            // Any nonzero value means checked.
            checked = source.readInt() != 0
        }

    override fun newArray(size: Int): Array<TuiTextField.SavedState?> = arrayOfNulls(size)
}
