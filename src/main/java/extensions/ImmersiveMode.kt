package extensions

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** The system bars hide (a swipe shows them for a while). */
fun Activity.enableImmersiveMode() = WindowCompat.getInsetsController(window, window.decorView).run {
    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    hide(WindowInsetsCompat.Type.systemBars())
}

/** The system bars show again. */
fun Activity.disableImmersiveMode() = WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
