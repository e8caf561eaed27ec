/*
 * Shows an error under a text field, or clears it and switches error display off.
 */
package ru.selvotec.component.phone_number_input

import com.google.android.material.textfield.TextInputLayout

internal fun TextInputLayout.showError(error: CharSequence) {
    this.error = error
}

internal fun TextInputLayout.clearError() {
    error = null
    isErrorEnabled = false
}
