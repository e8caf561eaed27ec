package validation

import android.os.Parcelable

/** Whether a typed text may be taken (a text input dialog's argument, so a Parcelable). */
interface TextValidator : Parcelable {
    fun isValid(text: String): Boolean
}
