package ru.selvotec.feature_statements_impl.statements.presentation.creation.ui

import android.view.View
import androidx.core.view.isVisible

/** A control's state: usable, not usable, busy (not usable meanwhile), not shown. */
enum class ControlState { ENABLED, DISABLED, LOADING, HIDDEN }

/** The view shows the state: hidden, or shown and usable only when ENABLED. */
fun View.setState(state: ControlState) {
    isVisible = state != ControlState.HIDDEN
    isEnabled = state == ControlState.ENABLED
}
