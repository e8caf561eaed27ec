package examples

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the libraries' examples share: letting the main thread and background work run, printing a screen. */
object Screens {
    /** Runs the main thread's work until [done] holds (background work posts to it), at most 10 s. */
    fun settleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        check(done()) { "nothing happened within 10 s" }
    }

    /** The activity [from] starts next, created and shown (as a device would). */
    fun next(from: Activity): Activity {
        var intent: android.content.Intent? = null
        settleUntil { intent = intent ?: shadowOf(from).nextStartedActivity; intent != null }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent!!.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { settleUntil { true }; print(it) }
    }

    /** Prints the visible views that have an id or a text, as the launcher does. */
    fun print(a: Activity) {
        println("== ${a.javaClass.simpleName}")
        fun walk(v: View, depth: Int) {
            if (!v.isShown) return
            val id = if (v.id ushr 24 == 0x7f) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            if (id.isNotEmpty() || text.isNotEmpty()) println("   " + "  ".repeat(depth) + v.javaClass.simpleName + id + text)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), depth + 1)
        }
        walk(a.window.decorView, 0)
    }
}
