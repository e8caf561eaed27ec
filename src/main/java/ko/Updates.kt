package ko

import android.app.Activity
import android.content.Context
import ru.selvotec.feature_app_update_impl.VersionInfo
import ru.selvotec.feature_app_update_impl.VersionState

/** An app store's updates, as the update check uses them. */
object Updates {

    val VERSION_STATE_DOWNLOADED = VersionState.DOWNLOADED

    enum class InstallType { DEFAULT }

    /** What a store's check found. */
    sealed interface CheckResult

    /** The store has no newer version (or can't be asked). */
    object NoUpdate : CheckResult

    interface Store {
        suspend fun check(force: Boolean): CheckResult

        /** Starts the update of the version the last check found; the download's progress goes to [callback]. */
        fun start(activity: Activity, force: Boolean, callback: UpdateCallback, dialogCallback: DialogCallback)

        fun install(type: InstallType)

        fun unsubscribe()
    }

    /** The download's state; true keeps the store subscribed until the screen goes. */
    interface UpdateCallback {
        fun handle(context: Context, id: Long, state: VersionState, versionInfo: VersionInfo): Boolean
    }

    /** The version is downloaded: the user is asked to install it. */
    interface DialogCallback {
        fun handle(id: Long, versionInfo: VersionInfo)
    }
}

/** The store has the newer version [id] (its version code). */
data class UpdateResult(val id: Long) : Updates.CheckResult
