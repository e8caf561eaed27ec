/*
 * Runs as a foreground service that tracks the device location and periodically uploads it while
 * the driver's working status is online or on an active order. Each start intent carries a status
 * id that is mapped to IsWorking: OFFLINE stops the service, while the other two statuses start
 * location updates and reschedule the upload at their own period. Location fixes arrive in
 * locationCallback, which rounds them, keeps the latest and posts it as a sticky EventBus event. A
 * single-thread scheduler reads that latest fix on every tick and sends it through MainRepo on the
 * coroutine scope, and onDestroy tears down updates, the scheduler and the scope.
 */
package cards.baranka.presentation.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.IBinder

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat

import cards.baranka.R
import cards.baranka.data.local.IsWorking
import cards.baranka.data.repo.MainRepo
import cards.baranka.framework.arch.handleError
import cards.baranka.presentation.activities.MainActivity

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.getKoin

import timber.log.Timber

class ShareCurrentLocationService : Service() {

    /**
     * Both periods come from integer resources and are read lazily, so the resources are only
     * touched once the service is running.
     */
    private val activeOrderPeriod: Long by lazy {
        resources.getInteger(R.integer.current_location_active_order).toLong()
    }
    private val onlinePeriod: Long by lazy {
        resources.getInteger(R.integer.current_location_online).toLong()
    }
    /**
     * The string resource must exactly match a TimeUnit constant name such as SECONDS, otherwise
     * valueOf throws IllegalArgumentException on first use.
     */
    private val timeUnit: TimeUnit by lazy {
        TimeUnit.valueOf(getString(R.string.current_location_time_unit))
    }

    /**
     * Prevents registering location updates twice; it is cleared on OFFLINE, on a settings failure
     * and in onDestroy.
     */
    private val isTrackingLocation = AtomicBoolean(false)
    private var currentWorkingStatus = IsWorking.OFFLINE
    /**
     * Holds the current periodic upload so that a status change can cancel it before scheduling a
     * new one.
     */
    private var scheduledTask: ScheduledFuture<*>? = null
    private lateinit var scheduledExecutorService: ScheduledExecutorService

    private var mainRepo: MainRepo = getKoin().get()

    private var lastKnownLocation: Location? = null

    /**
     * Rounding example: a latitude of 55.123456 becomes 551234.56, which rounds to 551235 and then
     * to 55.1235. The Location object from the result is changed in place, and posting it as
     * sticky lets later EventBus subscribers still receive the latest fix.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(res: LocationResult) {
            // round coordinates to four decimal places
            res.lastLocation!!.latitude = Math.round(res.lastLocation!!.latitude * 10000.0) / 10000.0
            res.lastLocation!!.longitude = Math.round(res.lastLocation!!.longitude * 10000.0) / 10000.0
            lastKnownLocation = res.lastLocation
            Timber.tag("ShareCurrentLocationSer").e("location update received ${lastKnownLocation.toString()}")
            EventBus.getDefault().postSticky(lastKnownLocation)
        }
    }

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var job: Job
    private lateinit var scope: CoroutineScope


    override fun onCreate() {
        Timber.i("onCreate")
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

        job = Job()
        scope = CoroutineScope(Dispatchers.Main + job)

        val notificationIntent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(this, notificationChannelId())
                .setContentIntent(pendingIntent)
                .setContentTitle("На линии")
                .setContentText("Режим приема/исполнения заказов")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setColor(Color.WHITE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .build()
        // The foreground notification is shown as soon as the service is created, before any
        // status is known.
        startForeground(1, notification)
    }

    companion object {
        const val channelId = "cards.baranka.location"
        const val channelName = "Текущее местаположение"
        const val WORKING_STATUS = "card.baranka.working_status"
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("onStartCommand")
        // A null intent, as after a sticky restart, skips the status update, so nothing is tracked
        // or scheduled until a new start command arrives.
        intent?.let {
            // A missing extra falls back to OFFLINE. An id that is absent from IsWorking.map makes
            // getValue throw NoSuchElementException.
            val stateId = it.getIntExtra(WORKING_STATUS, IsWorking.OFFLINE.apiStateId)
            val state = IsWorking.map.getValue(stateId)
            updateWorkingStatus(state)
        }
        return START_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        Timber.i("onBind")
        return null
    }

    /**
     * Clearing the flag first and then removing updates, shutting down the scheduler with
     * interruption and cancelling the job stops every source of further uploads.
     */
    override fun onDestroy() {
        Timber.i("onDestroy")
        isTrackingLocation.set(false)
        fusedLocationClient.removeLocationUpdates(locationCallback)
        scheduledExecutorService.shutdownNow()
        job.cancel()
    }

    /**
     * On Android O and newer this creates the channel with no importance and returns its id. Older
     * versions return an empty id because channels do not exist there.
     */
    private fun notificationChannelId(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_NONE
            )
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val service =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)
            channelId
        } else {
            ""
        }
    }

    private fun updateWorkingStatus(isWorking: IsWorking) {
        Timber.i("set working status $isWorking")
        when (isWorking) {
            // The scheduled upload is not cancelled here; it ends when stopSelf leads to onDestroy
            // and the scheduler is shut down.
            IsWorking.OFFLINE -> {
                isTrackingLocation.set(false)
                stopSelf()
            }
            IsWorking.ONLINE -> {
                startShareCurrentLocation(onlinePeriod)
            }
            IsWorking.ACTIVE_ORDER -> {
                startShareCurrentLocation(activeOrderPeriod)
            }
        }
        currentWorkingStatus = isWorking
    }

    /**
     * Synchronized so that two status changes cannot interleave cancelling and rescheduling. The
     * previous task is cancelled with interruption before the new one is scheduled.
     */
    @Synchronized
    private fun startShareCurrentLocation(period: Long) {
        scheduledTask?.cancel(true)
        startTrackCurrentLocation()
        scheduledTask = scheduledExecutorService.scheduleAtFixedRate(
            {
                // The field is copied to a local so that the whole tick, including the coroutine,
                // uses one consistent fix.
                val lastLocation = lastKnownLocation
                // With an initial delay of 0, the first tick usually runs before any fix has
                // arrived and is skipped here.
                if (lastLocation == null) {
                    Timber.e("last known location is null")
                    return@scheduleAtFixedRate
                }
                Timber.tag("ShareCurrentLocationSer").e("sending location ${lastLocation.toString()}")
                // The coroutine starts on the Main scope, switches to IO for the network call and
                // returns to Main for handleError. Cancelling job in onDestroy abandons any
                // uploads still pending.
                scope.launch {
                    withContext(Dispatchers.IO) {
                        Timber.i("location sent")
                        mainRepo.updateLocationData(
                            "${lastLocation.latitude}", "${lastLocation.longitude}"
                        ).onSuccess {
                            Timber.i("success location sent")
                        }.onFailure {
                            withContext(Dispatchers.Main) { handleError(it) }
                        }
                    }
                }
            },
            0, period, timeUnit
        )
    }


    /**
     * Returns early if tracking is already on or fine location permission is missing; in the
     * second case it returns silently apart from the log, and uploads keep skipping null fixes.
     */
    fun startTrackCurrentLocation() {
        if (isTrackingLocation.get()) {
            Timber.e("current location tracking already on")
            return
        }
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            Timber.e("no permission to access fine location")
            return
        }
        requestStartGps()
        // The flag is set as soon as the settings check is requested, before its result, so a
        // repeated call does not issue a second request. The failure listener resets it.
        isTrackingLocation.set(true)
    }

    fun requestStartGps() {
        // Requests high-accuracy fixes every 500 ms, which is independent of the upload period.
        // setAlwaysShow asks for the location settings dialog to be shown when settings are
        // insufficient.
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.fastestInterval = 500
        locationRequest.interval = 500
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest).setAlwaysShow(true)
        val mSettingsClient = LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> =
            mSettingsClient.checkLocationSettings(builder.build())
        // Updates are registered only after the settings check succeeds, so they never start while
        // location settings are unsuitable.
        task.addOnSuccessListener {
            // gps requests
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                null
            )
        }
        task.addOnFailureListener { e ->
            e.printStackTrace()
            Timber.e("gps settings are disabled ${Unit}")
            isTrackingLocation.set(false)
        }
    }

}
