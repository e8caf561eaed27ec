/*
 * Gets a device location, first making sure fine location permission is granted. It then uses the
 * Google Play services fused provider when available, and otherwise falls back to the last known
 * fix from LocationManager. requestStartGps also checks the location settings, which can open the
 * system resolution dialog. It lets only one such check run at a time: callers arriving meanwhile
 * are queued and answered by finishCurrentLocation once the first request yields a location or
 * fails. Results come back through callbacks, some stored on the activity, so the method calls
 * return before any answer exists.
 */
package cards.baranka.presentation.screens.taxi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import cards.baranka.presentation.activities.MainActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

open class CurrentLocationBehavior(
        private val activity: MainActivity
) {
    private companion object {
        private const val TAG = "CURRENT_LOCATION"
    }

    /**
     * Callers queued while a start-GPS request is already running, each as a pair of success
     * handler and cancel handler; only finishCurrentLocation empties this list.
     */
    private val startGpsLocationListeners: MutableList<Pair<(Location) -> Unit, () -> Unit>> = mutableListOf()
    /**
     * True from the moment a caller wins the synchronized check in requestStartGps until
     * finishCurrentLocation resets it.
     */
    private val startGpsInProgress = AtomicBoolean(false)

    /**
     * The handler receives null when the permission request ends in the cancel path; otherwise it
     * gets whatever requestLocation or nativeLocation reports, which can itself be null.
     */
    fun currentLocation(handler: (Location?) -> Unit) {
        requestGeolocationPermission(onOk = {
            val locationRequest = LocationRequest.create()
            locationRequest.interval = 60 * 10 * 1000 // 10 minute
            locationRequest.fastestInterval = 60 * 5 * 1000 // 5 minute
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

            val apiAvailability = GoogleApiAvailability.getInstance()

            val status = apiAvailability.isGooglePlayServicesAvailable(activity)

            if (status == ConnectionResult.SUCCESS) { // google play available
                // The 10 and 5 minute intervals only matter if no cached fix exists and
                // requestLocation must wait for a live update.
                requestLocation(locationRequest, handler)
            } else { // google play not available
                nativeLocation(handler)
            }
        }, onCancel = { handler(null) })
    }

    /**
     * The first caller's own onOk and onCancel are invoked directly, not through the queue. For
     * example, with three overlapping callers, the first runs the check and the other two are
     * queued. When a fix arrives, the first caller's onOk runs, then finishCurrentLocation calls
     * both queued success handlers.
     */
    fun requestStartGps(onOk: (Location?) -> Unit, onCancel: () -> Unit) {
        synchronized(this) {
            // a request is already running: wait for its result
            if (startGpsInProgress.get()) {
                // Queued callers are answered later by finishCurrentLocation with the outcome of
                // the running request.
                startGpsLocationListeners.add(onOk to onCancel)
                return
            }
            startGpsInProgress.set(true)
        }

        val locationRequest = LocationRequest.create()
        locationRequest.fastestInterval = 5 * 1000 // 5 seconds
        locationRequest.interval = 10 * 1000 // 10 seconds
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        // These handlers are stored on the activity, and they are the only ones set here to react
        // after the resolution dialog started below.
        activity.setOnSuccessLocationSettings {
            requestLocation(locationRequest) {
                onOk(it)
                finishCurrentLocation(it)
            }
        }
        activity.setOnFailureLocationSettings {
            onCancel()
            finishCurrentLocation(null)
        }

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).setAlwaysShow(true) // this is the key ingredient

        val tsk = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
        // The settings already satisfy the request, so the location is fetched at once with the 5
        // and 10 second intervals.
        tsk.addOnSuccessListener {
            requestLocation(locationRequest) {
                onOk(it)
                finishCurrentLocation(it)
            }
        }
        tsk.addOnFailureListener {
            // A resolvable failure opens the system dialog with request code 6 instead of failing
            // immediately.
            if (it is ResolvableApiException) {
                try {
                    it.startResolutionForResult(activity, 6)
                } catch (e: Exception) {
                    Timber.e(e)
                    onCancel()
                    finishCurrentLocation(null)
                }
            } else {
                onCancel()
                finishCurrentLocation(null)
            }
        }
    }

    /**
     * If permission is already granted, onOk runs synchronously. Otherwise both callbacks are
     * stored on the activity and a request with code 21 is issued.
     */
    fun requestGeolocationPermission(
            onOk: () -> Unit = {},
            onCancel: () -> Unit = {}
    ) {
        if (ActivityCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
        ) {

            activity.setOnSuccessGeolocationPermission(onOk)
            activity.setOnLocationPermissionForeverDenied(onCancel)
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    21
            )
        } else {
            onOk()
        }
    }

    /**
     * The flag is cleared before notifying, so a listener that calls requestStartGps again starts
     * a new request rather than being queued into the list being iterated.
     */
    private fun finishCurrentLocation(loc: Location?) {
        startGpsInProgress.set(false)
        startGpsLocationListeners.forEach {
            if (loc != null) {
                it.first(loc)
            } else {
                it.second()
            }
        }
        startGpsLocationListeners.clear()
    }

    /**
     * Connects a GoogleApiClient and, once connected, prefers the cached fused location. With no
     * cached fix, it subscribes to updates until the first non-null one, then unsubscribes and
     * disconnects. Failures and suspensions fall back to nativeLocation.
     */
    private fun requestLocation(locationRequest: LocationRequest, handler: (Location?) -> Unit) {
        // Declared before building so the connection callbacks can disconnect the client, which is
        // only assigned after connect().
        var googleApiClient: GoogleApiClient? = null
        val client = GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(object : GoogleApiClient.ConnectionCallbacks {
                    override fun onConnected(bundle: Bundle?) {
                        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity)
                        val lastLocation = fusedLocationProviderClient.lastLocation
                        lastLocation.addOnFailureListener {
                            googleApiClient?.disconnect()
                            nativeLocation(handler)
                        }
                        lastLocation.addOnSuccessListener {
                            if (it == null) {
                                // no cached location: wait for the first update
                                val fusedClient = LocationServices.getFusedLocationProviderClient(activity)
                                // Declared before assignment so the callback can remove itself
                                // once it has delivered a location.
                                var locationsCallback: LocationCallback? = null
                                locationsCallback = object : LocationCallback() {
                                    override fun onLocationResult(locationResult: LocationResult) {
                                        val loc = locationResult?.lastLocation
                                        if (loc != null) {
                                            handler(loc)
                                            fusedClient.removeLocationUpdates(locationsCallback!!)
                                            googleApiClient?.disconnect()
                                        }
                                    }
                                }
                                fusedClient.requestLocationUpdates(locationRequest, locationsCallback, null)
                            } else {
                                googleApiClient?.disconnect()
                                handler(it)
                            }
                        }
                    }

                    override fun onConnectionSuspended(i: Int) {
                        nativeLocation(handler)
                    }
                })
                .build()
        client.connect()
        googleApiClient = client
    }

    /**
     * Reads the last known fix of every provider and keeps the first non-null one in provider list
     * order. The handler gets null if there is no LocationManager or no provider has a fix.
     */
    private fun nativeLocation(handler: (Location?) -> Unit) {
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val loc = lm?.allProviders
                ?.map { lm.getLastKnownLocation(it) }
                ?.firstOrNull { it != null }
        handler(loc)
    }
}
