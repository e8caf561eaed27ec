package logging

import android.util.Log

/**
 * Logging facade; tree.tag(t) sets the tag of the next message.
 */
object Logger {
    val tree = Tree()

    class Tree {
        private val nextTag = ThreadLocal<String>()

        fun tag(tag: String): Tree {
            nextTag.set(tag)
            return this
        }

        fun debug(message: String) {
            Log.d(nextTag.get(), message)
            nextTag.remove()
        }
    }
}
