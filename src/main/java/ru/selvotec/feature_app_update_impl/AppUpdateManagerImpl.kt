/*
 * Runs an in-app update flow on a suspending call: it obtains an update store from the provider,
 * checks for an update without forcing it, and asks the repository whether that update must be
 * forced. It then starts the store with two callbacks built from the same parent view, anchor id
 * and store: one reacts to version state changes with the host lifecycle in mind, the other shows
 * an install snackbar. When the update is forced, the process ends one second after the store is
 * started.
 */
package ru.selvotec.feature_app_update_impl

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cards.baranka.R
import com.google.android.material.snackbar.Snackbar
import result.Result
import io.AppUpdateManager
import jo.UpdateCheckBlock
import jo.UpdateRepository
import jo.UpdateRepositoryImpl
import ko.UpdateResult
import ko.Updates
import kotlinx.coroutines.delay
import kotlin.system.exitProcess

internal class AppUpdateManagerImpl(
    repository: UpdateRepositoryImpl,
    storeProvider: UpdateStoreProviderImpl,
) : AppUpdateManager {

    private val repository: UpdateRepository = repository
    private val storeProvider: UpdateStoreProvider = storeProvider

    override suspend fun runUpdateFlow(
        activity: FragmentActivity,
        lifecycle: Lifecycle,
        parent: View,
        anchorViewId: Int?,
    ) {
        // Returns silently when the provider has no store, or when the check yields null or
        // anything other than an UpdateResult, so no update starts.
        val store = (storeProvider as UpdateStoreProviderImpl).provideStore() ?: return
        val result = store.check(force = false) as? UpdateResult ?: return

        val isForce = isUpdateForce(result)

        store.start(
            activity = activity,
            force = isForce,
            callback = LifecycleUpdateCallback(
                lifecycle = lifecycle,
                parent = parent,
                anchorViewId = anchorViewId,
                store = store
            ),
            dialogCallback = UpdateDialogCallback(
                parent = parent,
                anchorViewId = anchorViewId,
                store = store
            )
        )

        // The store is started first, so the exit only follows once start has returned; the
        // one-second delay comes before the process terminates with status 0.
        if (isForce) {
            delay(1000)
            exitProcess(0)
        }

    }

    /**
     * Sends the update id to the repository as an UpdateCheckBlock; only a Success result counts,
     * and its data is read as the Boolean answer, while any other response means not forced.
     */
    private suspend fun isUpdateForce(result: UpdateResult): Boolean {
        val updates = result.id
        val repositoryImpl = repository as UpdateRepositoryImpl
        val response = repositoryImpl.execute(UpdateCheckBlock(repositoryImpl, updates, null))
        return if (response is Result.Success<*>) response.data as Boolean else false
    }

    private class UpdateDialogCallback(
        private val parent: View,
        private val anchorViewId: Int?,
        private val store: Updates.Store,
    ) : Updates.DialogCallback {
        /**
         * The id and version info are ignored; every call shows a fresh install snackbar.
         */
        override fun handle(id: Long, versionInfo: VersionInfo) {
            showUpdateSnackbar(
                parent = parent,
                anchorViewId = anchorViewId,
                store = store,
            )
        }
    }

    private class LifecycleUpdateCallback(
        private val lifecycle: Lifecycle,
        private val parent: View,
        private val anchorViewId: Int?,
        private val store: Updates.Store,
    ) : Updates.UpdateCallback {

        override fun handle(context: Context, id: Long, state: VersionState, versionInfo: VersionInfo): Boolean {
            // The downloaded state's install prompt comes through the dialog callback.
            if (Updates.VERSION_STATE_DOWNLOADED == state) {
                return false
            }
            // STARTED or RESUMED counts as visible, and such calls return false without adding an
            // observer.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return false
            }
            //if activity is not in the STARTED state - observe lifecycle and call [store.unsubscribe] on [Lifecycle.Event.ON_DESTROY]
            lifecycle.addObserver(StoreUnsubscribeObserver(store))
            return true
        }
    }

    /**
     * Each handle call that reaches the observer step adds a new instance, so repeated calls
     * register several observers and unsubscribe runs once per instance on destroy.
     */
    class StoreUnsubscribeObserver(private val store: Updates.Store) : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            store.unsubscribe()
        }
    }

    private companion object {

        fun showUpdateSnackbar(
            parent: View,
            anchorViewId: Int?,
            store: Updates.Store,
        ) {
            val message = parent.resources.getText(R.string.install_dialog_title)

            // An indefinite snackbar stays until dismissed: tapping the action requests a DEFAULT
            // install, and tapping the snackbar body just dismisses it.
            Snackbar.make(parent, message, Snackbar.LENGTH_INDEFINITE).apply {
                anchorViewId?.let { setAnchorView(it) }
                setAction(R.string.install_dialog_action) { store.install(Updates.InstallType.DEFAULT) }
                view.setOnClickListener { dismiss() }
                show()
            }
        }
    }
}
