package cards.baranka.presentation.services

import android.content.Context
import android.location.Location
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import cards.baranka.data.repo.MainRepo
import io.nlopez.smartlocation.SmartLocation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.coroutines.resume

/**
 * The periodic job of the delivery screen: takes one location fix and sends it to the server, so
 * orders near the driver can be offered while the app is in the background. No fix in time (no
 * provider or permission): nothing is sent this time.
 */
class MyWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    private val repo: MainRepo by inject()
    private val location: SmartLocation by inject()

    override suspend fun doWork(): Result {
        val fix = withTimeoutOrNull(FIX_TIMEOUT_MS) { oneFix() } ?: return Result.success()
        return repo.updateLocationData(fix.latitude.toString(), fix.longitude.toString())
            .fold({ Result.success() }, { Result.retry() })
    }

    private suspend fun oneFix(): Location = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val control = location.location()
            continuation.invokeOnCancellation { control.stop() }
            control.oneFix().start { if (continuation.isActive) continuation.resume(it) }
        }
    }

    private companion object {
        const val FIX_TIMEOUT_MS = 30_000L
    }
}
