package modelwatcher

import com.badoo.mvicore.ByValueDiff

/** The model watcher's diff strategies by name: a part changed when it is not equal. */
object ModelWatcherDiff {
    val Default = ByValueDiff
}
