package ku

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import java.util.concurrent.Executor
import ju.LocationRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/** Where the device is, through the platform's location service; [Disabled] when the device has none. */
sealed class LocationProvider {

    class Provider(private val context: Context) : LocationProvider() {
        private val manager get() = context.getSystemService(LocationManager::class.java)

        fun hasPermission() = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

        /** Whether the user has location turned on. */
        fun isEnabled() = manager.isLocationEnabled

        /** Opens the device's location settings, where location is turned on. */
        fun settingsIntent(): PendingIntent = PendingIntent.getActivity(
            context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE,
        )

        /** The newest known fix, else a fresh one within the request's interval; null without permission or fix. */
        @SuppressLint("MissingPermission")
        suspend fun getLocation(request: LocationRequest): Location? {
            if (!hasPermission()) return null
            val providers = manager.getProviders(true)
            providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { return it }
            val provider = providers.firstOrNull() ?: return null
            return withTimeoutOrNull(request.intervalMillis) {
                suspendCancellableCoroutine { continuation ->
                    manager.getCurrentLocation(provider, null, Executor { it.run() }) { continuation.resume(it) }
                }
            }
        }
    }

    object Disabled : LocationProvider()

    companion object {
        fun of(context: Context): LocationProvider =
            if (context.getSystemService(LocationManager::class.java)?.allProviders.isNullOrEmpty()) Disabled else Provider(context)
    }
}
