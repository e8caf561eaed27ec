package ru.selvotec.feature_app_update_impl

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import ko.UpdateResult
import ko.Updates
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import com.google.android.play.core.appupdate.AppUpdateManager as PlayAppUpdateManager

/** A version the store offers. */
data class VersionInfo(val versionCode: Long)

/** Where the download of a version stands. */
enum class VersionState { PENDING, DOWNLOADING, DOWNLOADED, INSTALLING, INSTALLED, FAILED, CANCELED }

/** The store the app came from. */
interface UpdateStoreProvider {
    fun provideStore(): Updates.Store?
}

/** Google Play's in-app updates (app-update). */
class UpdateStoreProviderImpl(private val context: Context) : UpdateStoreProvider {
    override fun provideStore(): Updates.Store = PlayUpdateStore(AppUpdateManagerFactory.create(context))
}

/**
 * Play's in-app update: the check asks Play for the app's update (within 10 s); without the Play Store, as on this
 * host, Play gives no answer or an error, which is no update. A forced update is Play's immediate flow, else the
 * flexible one, whose download states go to the callback and whose end asks for the install.
 */
class PlayUpdateStore(private val manager: PlayAppUpdateManager) : Updates.Store {

    private var info: AppUpdateInfo? = null
    private var listener: InstallStateUpdatedListener? = null

    override suspend fun check(force: Boolean): Updates.CheckResult {
        val found = withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine { continuation ->
                manager.appUpdateInfo.addOnCompleteListener { task -> continuation.resume(if (task.isSuccessful) task.result else null) }
            }
        }
        info = found
        val type = if (force) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        return if (found != null && found.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && found.isUpdateTypeAllowed(type)) {
            UpdateResult(found.availableVersionCode().toLong())
        } else Updates.NoUpdate
    }

    override fun start(activity: Activity, force: Boolean, callback: Updates.UpdateCallback, dialogCallback: Updates.DialogCallback) {
        val info = info ?: return
        val version = VersionInfo(info.availableVersionCode().toLong())
        if (!force) {
            unsubscribe()
            listener = InstallStateUpdatedListener { state ->
                val versionState = when (state.installStatus()) {
                    InstallStatus.DOWNLOADING -> VersionState.DOWNLOADING
                    InstallStatus.DOWNLOADED -> VersionState.DOWNLOADED
                    InstallStatus.INSTALLING -> VersionState.INSTALLING
                    InstallStatus.INSTALLED -> VersionState.INSTALLED
                    InstallStatus.FAILED -> VersionState.FAILED
                    InstallStatus.CANCELED -> VersionState.CANCELED
                    else -> VersionState.PENDING
                }
                val keep = callback.handle(activity, version.versionCode, versionState, version)
                if (versionState == VersionState.DOWNLOADED) dialogCallback.handle(version.versionCode, version)
                if (!keep && versionState in setOf(VersionState.INSTALLED, VersionState.FAILED, VersionState.CANCELED)) unsubscribe()
            }.also(manager::registerListener)
        }
        val type = if (force) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
        manager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(type), REQUEST_CODE)
    }

    override fun install(type: Updates.InstallType) {
        manager.completeUpdate()
    }

    override fun unsubscribe() {
        listener?.let(manager::unregisterListener)
        listener = null
    }

    private companion object {
        const val REQUEST_CODE = 4001
    }
}
