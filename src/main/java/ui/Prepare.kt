package ui

import android.app.Activity
import android.graphics.Color

/** Readies the window for a full-screen start screen: the status bar shows the screen behind it. */
fun Activity.prepare() {
    window.statusBarColor = Color.TRANSPARENT
}
