/*
 * Sets up process-wide services when the app starts: preferences, Firebase, analytics, the HTTP
 * APIs, logging, Koin dependency injection and an ANR watchdog. Kotpref is initialized first
 * because the preference objects read later, such as UserInfo, DeviceInfo and IconCachePref,
 * depend on it. The instance is published in the companion object so code without a Context can
 * reach the application. A background coroutine clears Glide's disk cache at most once per stored
 * deadline.
 */
package cards.baranka

import android.content.Context
import androidx.multidex.MultiDexApplication
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.IconCachePref
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.RefuelApi
import cards.baranka.data.server.TaxiApi
import cards.baranka.di.applicationModule
import cards.baranka.di.networkModule
import cards.baranka.di.repositoryModule
import cards.baranka.di.viewModelModule
import pinkman.Pinkman
import cards.baranka.presentation.screens.registration.DatePickerFragment
import cards.baranka.utility.FirebaseLogTree
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.chibatching.kotpref.Kotpref
import com.chibatching.kotpref.gsonpref.gson
import com.github.anrwatchdog.ANRWatchDog
import com.google.firebase.FirebaseApp
import com.google.gson.Gson
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class JumpApplication : MultiDexApplication() {

    /**
     * Keeps the cache check and Glide's disk clearing off the main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    lateinit var pinkMan: Pinkman
    val datePickerFlow = DatePickerFragment.DateFlow()

    override fun onCreate() {
        super.onCreate()
        Kotpref.init(this)

        pinkMan = createPinkman(this, UserInfo)

        FirebaseApp.initializeApp(this)

        // The ID is generated only on the first launch and then persisted, so it stays stable
        // across restarts.
        if (DeviceInfo.deviceId.isEmpty()) {
            DeviceInfo.deviceId = UUID.randomUUID().toString()
        }

        // Reading instance or applicationContext before this assignment throws
        // UninitializedPropertyAccessException.
        instance = this

        val config: YandexMetricaConfig = YandexMetricaConfig
            .newConfigBuilder("YOUR_APP_METRICA_KEY")
            .build()

        YandexMetrica.activate(applicationContext, config)

        YandexMetrica.enableActivityAutoTracking(this)

        Kotpref.gson = Gson()
        TaxiApi.initApiService()

        RefuelApi.initialize()

        Timber.plant(FirebaseLogTree())

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this)
        AppsFlyerLib.getInstance().start(this)

        startKoin {
            androidContext(this@JumpApplication)
            modules(arrayListOf(applicationModule, viewModelModule, repositoryModule, networkModule))
        }
        // ANR errors go through Timber and therefore reach the FirebaseLogTree planted above.
        ANRWatchDog().setANRListener { error -> Timber.e(error) }.start()

        // Clears Glide's disk cache once the stored date has passed and schedules the next clearing
        coroutineScope.launch {
            // For example, a stored 18:00 read at 18:05 is in the past, so the next date becomes
            // 02:05 and the cache is cleared. An empty value on a first run only schedules a date.
            val glideCachedDateString = IconCachePref.nextDate
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
            if (glideCachedDateString.isNotEmpty()) {
                val glideCachedDate = LocalDateTime.parse(glideCachedDateString, formatter)
                if (LocalDateTime.now().compareTo(glideCachedDate) > 0) {
                    saveCacheRemoveDate(formatter)
                    // Glide requires clearDiskCache to run on a background thread, which the IO
                    // scope provides.
                    Glide.get(this@JumpApplication).clearDiskCache()
                }
            } else {
                saveCacheRemoveDate(formatter)
            }
        }
    }

    /**
     * Uses the same pattern that the parse step reads, so the stored string round-trips.
     */
    private fun saveCacheRemoveDate(formatter: DateTimeFormatter) {
        IconCachePref.nextDate = LocalDateTime.now()
            .plusHours(8)
            .format(formatter)
    }

    companion object {
        /**
         * Synchronized access makes a value set in onCreate visible to readers on other threads.
         */
        @get:Synchronized
        lateinit var instance: JumpApplication
            private set

        val applicationContext: Context
            get() = instance.applicationContext
    }
}
