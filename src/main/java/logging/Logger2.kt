package logging

import timber.log.Timber

/** The wallet's debug log under a tag: `Logger2.tag("ViewModelExecute").log("...")`. */
object Logger2 {
    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String) = Timber.tag(tag).d(message)
    }
}
