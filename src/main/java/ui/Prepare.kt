package ui

import android.app.Activity
import android.graphics.Color

/** Readies the window for a full-screen start screen: the status bar shows the screen behind it. */
fun Activity.prepare() {
    window.statusBarColor = Color.TRANSPARENT
}

/** The window as the app's other screens have it again (after a full-screen screen). */
fun Activity.restoreSystemBars() {
    window.statusBarColor = ext.resolveThemeColor(this, androidx.appcompat.R.attr.colorPrimaryDark)
}
