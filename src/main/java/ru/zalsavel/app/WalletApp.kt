/*
 * Application class that builds the dependency component, takes its services from it, and at
 * start-up in the main process only records launch analytics, creates notification channels,
 * starts crash reporting and initialises the push services. onCreate first calls initDependencies,
 * which fills the lateinit fields from componentHolder's component and then runs the base
 * onCreate; every later step reads those fields. App type and install source each pass through the
 * PerformanceAnalytics enums before becoming the statist values that are sent.
 */
package ru.zalsavel.app

import android.app.ActivityManager
import android.os.Process

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import application.AppComponentImpl
import application.BaseApplication
import application.ComponentSupplier

import appinfo.AppInfo

import auth.AuthInteractor

import companies.CompaniesInteractor

import components.ComponentHolder

import errorhub.ErrorHubInitializer

import events.EventParams
import events.EventSender
import events.StatistEvent

import flavor.BuildFlavor

import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.User

import java.lang.reflect.InvocationTargetException

import mappers.PerformanceAnalyticsMapper

import notifications.NotificationChannelCreator

import performance.PerformanceAnalyticsImpl

import properties.UserPropertiesSender

import providers.ComponentProvider

import push.PushServiceManager

import pushmapping.PushServiceMapper

import ru.zalsavel.analytics.PerformanceAnalytics
import ru.zalsavel.core_notification.NotificationChannel
import ru.zalsavel.core_push_impl.analytics.`PushAnalytics$ErrorType` as ErrorType
import ru.zalsavel.core_utils.model.InstallSource
import ru.tinkoff.statist.events.jumptaxi.application.performance.LaunchSessionStart
import ru.tinkoff.statist.events.jumptaxi.application.performance.spec.enums.AppType

/**
 * Serves as ComponentProvider and as the generated component manager, both answering with the same
 * componentHolder component.
 */
class WalletApp : BaseApplication(), ComponentProvider, dagger.hilt.internal.GeneratedComponentManager<Any> {

    /**
     * Assigned in initDependencies; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var performanceAnalytics: PerformanceAnalyticsImpl

    lateinit var performanceAnalyticsMapper: PerformanceAnalyticsMapper

    lateinit var companiesInteractor: CompaniesInteractor

    lateinit var authInteractor: AuthInteractor

    lateinit var appInfo: AppInfo

    lateinit var pushServiceManager: PushServiceManager

    lateinit var notificationChannelCreator: NotificationChannelCreator

    lateinit var errorHubInitializer: ErrorHubInitializer

    /**
     * Guards initDependencies so the fields are assigned from the component at most once, even if
     * it is called again.
     */
    private var initialized = false

    /**
     * Created along with the application object; component(), generatedComponent() and
     * initDependencies all read its component.
     */
    private val componentHolder = ComponentHolder(ComponentSupplier(0, this))

    /**
     * Each dependency comes from the component, through a provider's get() or a direct call,
     * except two helpers built here. The cast throws ClassCastException if the holder yields
     * anything but AppComponentImpl. The base onCreate runs after the guarded block on every call,
     * not only the first.
     */
    fun initDependencies() {
        if (!initialized) {
            initialized = true
            val component = componentHolder.component as AppComponentImpl
            performanceAnalytics = component.performanceAnalyticsProvider.get()
            performanceAnalyticsMapper = PerformanceAnalyticsMapper(22)
            companiesInteractor = component.companiesInteractor()
            authInteractor = component.authInteractorProvider.get()
            appInfo = component.appInfoProvider.get()
            pushServiceManager = component.pushServiceManagerProvider.get()
            notificationChannelCreator = NotificationChannelCreator(component.contextModule.context, 5, false)
            errorHubInitializer = component.errorHubInitializerProvider.get()
        }
        super.onCreate()
    }

    override fun component(): Any {
        return componentHolder.component
    }

    /** h-wallet2b: the component as Hilt's managers ask for it (the push service's). */
    override fun generatedComponent(): Any = component()

    /**
     * Every step after initDependencies is skipped in any process other than the main one, so such
     * processes get the component but no analytics, channels, crash reporting or push setup.
     */
    override fun onCreate() {
        initDependencies()
        val currentProcessPid = Process.myPid()
        // The name is found by matching pid among running processes; if the system service or the
        // entry is missing, the name is null, the comparison below fails and all setup is skipped.
        val currentProcessName = ContextCompat.getSystemService(this, ActivityManager::class.java)
            ?.runningAppProcesses
            ?.find { it.pid == currentProcessPid }
            ?.processName
        // App-wide setup runs only in the main process.
        if (packageName == currentProcessName) {
            // Both when expressions are exhaustive, so a new AppType constant must be mapped in
            // each before this compiles.
            val appType = if (isBrand) {
                PerformanceAnalytics.AppType.BRAND
            } else {
                PerformanceAnalytics.AppType.STOCK
            }
            val statistAppType = when (appType) {
                PerformanceAnalytics.AppType.BRAND -> AppType.BRAND
                PerformanceAnalytics.AppType.STOCK -> AppType.STOCK
            }
            (performanceAnalytics.statist.userProperties as UserPropertiesSender).setProperty(
                "appType",
                mapOf(
                    "__version" to 1,
                    "__project" to "zalsavel.application.performance",
                    "__alias_statist_name" to null,
                    "__alias_statist_value" to statistAppType,
                    "__category" to "default",
                    "__schema" to "zalsavel.userProperties",
                ),
                false,
                null,
            )

            // A null company id is replaced by an empty string, so the property is still set; its
            // map matches the appType one except for the value.
            val companyId = companiesInteractor.companyId()?.toString() ?: ""
            (performanceAnalytics.statist.userProperties as UserPropertiesSender).setProperty(
                "companyId",
                mapOf(
                    "__version" to 1,
                    "__project" to "zalsavel.application.performance",
                    "__alias_statist_name" to null,
                    "__alias_statist_value" to companyId,
                    "__category" to "default",
                    "__schema" to "zalsavel.userProperties",
                ),
                false,
                null,
            )

            // The flag is cleared before sending, so launch.firstStart goes out at most once per
            // setting of the flag, even if sending then throws.
            if (authInteractor.repository.preferences.isAxisNeedOpenProfile) {
                authInteractor.repository.preferences.isAxisNeedOpenProfile = false
                val eventSender = performanceAnalytics.statist.eventSender as EventSender
                val params = LinkedHashMap<String, Any?>()
                val event = StatistEvent("launch.firstStart", null, params)
                params["__project"] = "zalsavel.application.performance"
                params["__version"] = 2
                params["__codegen_version"] = "0.0.2"
                eventSender.invoke(event)
            }

            // Two exhaustive mappings lead from the core model through PerformanceAnalytics to
            // LaunchSessionStart; FILE_SYSTEM, for example, stays FILE_SYSTEM at each step, and
            // the event carries the final enum's value field.
            val installSource = when (appInfo.installSource) {
                InstallSource.GOOGLE_PLAY -> PerformanceAnalytics.InstallSource.GOOGLE_PLAY
                InstallSource.RU_STORE -> PerformanceAnalytics.InstallSource.RU_STORE
                InstallSource.APP_GALLERY -> PerformanceAnalytics.InstallSource.APP_GALLERY
                InstallSource.FILE_SYSTEM -> PerformanceAnalytics.InstallSource.FILE_SYSTEM
                InstallSource.UNKNOWN -> PerformanceAnalytics.InstallSource.UNKNOWN
            }
            val statistInstallSource = when (installSource) {
                PerformanceAnalytics.InstallSource.GOOGLE_PLAY -> LaunchSessionStart.InstallSource.GOOGLE_PLAY
                PerformanceAnalytics.InstallSource.RU_STORE -> LaunchSessionStart.InstallSource.RU_STORE
                PerformanceAnalytics.InstallSource.APP_GALLERY -> LaunchSessionStart.InstallSource.APP_GALLERY
                PerformanceAnalytics.InstallSource.FILE_SYSTEM -> LaunchSessionStart.InstallSource.FILE_SYSTEM
                PerformanceAnalytics.InstallSource.UNKNOWN -> LaunchSessionStart.InstallSource.UNKNOWN
            }
            // Unlike launch.firstStart, these fields are added through EventParams.putParam rather
            // than written into the map directly; launch.sessionStart is sent on every
            // main-process start.
            val putParam = EventParams.putParam
            val sessionEventSender = performanceAnalytics.statist.eventSender as EventSender
            val sessionParams = LinkedHashMap<String, Any?>()
            val sessionEvent = StatistEvent("launch.sessionStart", null, sessionParams)
            putParam.invoke(sessionEvent, "__project", "zalsavel.application.performance")
            // The suppression lets this file read value although it is not visible from here.
            @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
            val installSourceValue = statistInstallSource.value
            putParam.invoke(sessionEvent, "installSource", installSourceValue)
            putParam.invoke(sessionEvent, "__version", 2)
            putParam.invoke(sessionEvent, "__codegen_version", "0.0.2")
            sessionEventSender.invoke(sessionEvent)

            val channelContext = notificationChannelCreator.context
            // One channel for each NotificationChannel entry, with id and name read from string
            // resources; re-creating a channel whose id already exists does not reset settings the
            // user has changed.
            NotificationChannel.entries.forEach { notificationChannel ->
                val channel = NotificationChannelCompat.Builder(
                    channelContext.getString(notificationChannel.id),
                    notificationChannel.importance,
                )
                    .setName(channelContext.getString(notificationChannel.title))
                    .build()
                NotificationManagerCompat.from(channelContext).createNotificationChannel(channel)
            }

            val errorHub = errorHubInitializer
            val sentryContext = errorHub.context
            // No DSN in this build (the manifest names none): an empty one keeps Sentry off.
            val sentryConfiguration = Sentry.OptionsConfiguration<SentryAndroidOptions> { if (it.dsn == null) it.dsn = "" }
            // The same logger receives the fatal entries below, so an init failure is logged
            // before start-up is aborted.
            val sentryLogger = AndroidLogger()
            // Sentry start-up; any reflective failure is logged as fatal and rethrown.
            try {
                // Starts the session and the replay itself when the app is in the foreground.
                SentryAndroid.init(sentryContext, sentryLogger, sentryConfiguration)
            } catch (e: IllegalAccessException) {
                sentryLogger.log(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
                // The rethrown RuntimeException ends onCreate, so the Sentry user and the push
                // services below are never set up in that case.
                throw RuntimeException("Failed to initialize Sentry's SDK", e)
            } catch (e: InstantiationException) {
                sentryLogger.log(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
                throw RuntimeException("Failed to initialize Sentry's SDK", e)
            } catch (e: NoSuchMethodException) {
                sentryLogger.log(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
                throw RuntimeException("Failed to initialize Sentry's SDK", e)
            } catch (e: InvocationTargetException) {
                sentryLogger.log(SentryLevel.FATAL, "Fatal error during SentryAndroid.init(...)", e)
                throw RuntimeException("Failed to initialize Sentry's SDK", e)
            }
            // Set after init; the id comes from errorHub's userIdProvider, and configureScope lets
            // errorHub add its own scope data.
            val user = User()
            user.id = errorHub.userIdProvider.userId()
            Sentry.setUser(user)
            Sentry.configureScope(errorHub::configureScope)

            // A failing service is reported as INIT_SDK with its mapped type and the throwable's
            // text, and the loop carries on to the next service instead of failing start-up.
            pushServiceManager.allServices.forEach {
                kotlin.runCatching { it.init() }
                    .onFailure { throwable ->
                        pushServiceManager.pushAnalytics.sendError(
                            PushServiceMapper.toAnalyticsService(it.type),
                            ErrorType.INIT_SDK,
                            throwable.toString(),
                        )
                    }
            }
        }
    }

    /**
     * Read from BuildFlavor on every access, not cached.
     */
    private val isBrand: Boolean
        get() = BuildFlavor.isBrand()
}
