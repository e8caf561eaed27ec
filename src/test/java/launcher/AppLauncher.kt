package launcher

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AbsSpinner
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ListAdapter
import android.widget.RatingBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import backend.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.pluginapi.config.GlobalConfigProvider
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowView
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread

/** The three programs of the code base: Application class, launcher activity and the packages of its classes. */
enum class Program(val application: String, val launcher: String, vararg val packages: String) {
    wallet("ru.selvotec.app.WalletApp", "ru.selvotec.MainActivity", "ru.selvotec.", "ru.sollazo."),
    legacy("cards.baranka.JumpApplication", "cards.baranka.presentation.activities.WelcomeActivity", "cards.baranka."),
    wallet2("ru.zalsavel.app.WalletApp", "ru.zalsavel.MainActivity", "ru.zalsavel.");

    companion object {
        fun current(): Program = valueOf(System.getProperty("program")?.takeIf { it.isNotBlank() } ?: "wallet")
    }
}

/** Runs the test under the Application of the program that -Dprogram names (the manifest names none). */
class ProgramRunner(testClass: Class<*>) : RobolectricTestRunner(
    testClass,
    defaultInjector().bind(GlobalConfigProvider::class.java, GlobalConfigProvider {
        @Suppress("UNCHECKED_CAST")
        Config.Builder().setApplication(Class.forName(Program.current().application) as Class<out Application>).build()
    }).build(),
)

/**
 * Starts a program under Robolectric: its Application, then its launcher activity, with the stand-in server when
 * -Dbackend names a folder (its URL goes to the system property "backend.url", which the programs' API setting reads).
 * Then does the steps of -Dlaunch.actions as a user and the device would (README "Starting a program"), and prints
 * the screen (the top activity and the windows over it: ids and texts) and writes a PNG after the start and each step.
 *   mvn -q test -Dtest=AppLauncher -Dprogram=wallet|legacy|wallet2 [-Dbackend=<folder>] [-Dlaunch.actions=<step>,<step>]
 *       [-Dlaunch.extras=k=v;k=v] [-Dlaunch.location=lat,lon] [-Dlaunch.out=<dir>] [-Dlaunch.qualifiers=w411dp-h891dp]
 * Not run by a plain `mvn test` (surefire excludes it); -Dtest overrides that.
 */
@RunWith(ProgramRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /** An activity on the stack, with the intent that started it (and its request code when it was for a result). */
    private class Screen(val start: IntentForResult, val scenario: ActivityScenario<Activity>, val activity: Activity)

    private val outDir = File(System.getProperty("launch.out", "target/launch"))
    private val ctx get() = ApplicationProvider.getApplicationContext<Application>()
    private val stack = mutableListOf<Screen>()
    /** The system's permission dialog, while it is open: its intent and the activity that asked. */
    private var permissionDialog: Pair<Intent, Activity>? = null
    /** Any activity that ran: its shadow reads the activities started so far (the instrumentation's list). */
    private var any: Activity? = null
    private var location: Location? = null
    private var step = 0
    /** The services the program started that run (created, not yet stopped), by class name. */
    private val services = linkedMapOf<String, ServiceController<out Service>>()
    private var startId = 0
    /** How many of the toasts shown so far are printed. */
    private var toastsSeen = 0

    @Test fun launch() {
        // Frames are drawn as on a device, and view animations run in them (their ends call the views' listeners).
        ShadowView.setUseRealDrawTraversals(true)
        ShadowView.setUseRealViewAnimations(true)
        // Frames come as the clock moves, one each frame interval, as a device's vsync: an animator of 30 s lasts 30 s
        // of clock (an unpaused choreographer runs frames ahead of the clock, many a millisecond).
        ShadowChoreographer.setPaused(true)
        val server = System.getProperty("backend")?.takeIf { it.isNotBlank() }?.let { StandInServer(File(it)).start() }
        server?.let { System.setProperty("backend.url", it.url) }
        System.getProperty("launch.qualifiers")?.takeIf { it.isNotBlank() }?.let { org.robolectric.RuntimeEnvironment.setQualifiers(it) }
        System.getProperty("launch.location")?.takeIf { it.isNotBlank() }?.let { locate(it) }
        // A device starts WorkManager from the manifest's androidx.startup provider; Robolectric runs no such provider.
        runCatching { androidx.work.WorkManager.getInstance(ctx) }
            .onFailure { androidx.work.WorkManager.initialize(ctx, androidx.work.Configuration.Builder().build()) }
        println("application: ${ctx.javaClass.name}" + (server?.let { ", stand-in server ${it.url}" } ?: ""))
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(ctx.packageName, Program.current().launcher))
        for (extra in split(System.getProperty("launch.extras", ""), ';').filter { '=' in it })
            intent.putExtra(plain(extra.substringBefore('=')), plain(extra.substringAfter('=')))
        try {
            open(IntentForResult(intent, -1, null))
            follow()
            report("start")
            for (action in split(System.getProperty("launch.actions", ""), ',').map { it.trim() }.filter { it.isNotEmpty() }) {
                act(stack.lastOrNull()?.activity, action)
                location?.let { simulate(it) }
                settle()
                follow()
                report(action)
            }
        } finally {
            stack.asReversed().forEach { it.scenario.close() }
            services.values.forEach { it.destroy() }
            server?.shutdown()
        }
    }

    private fun act(a: Activity?, action: String) {
        val arg = action.substringAfter(':')
        val name = action.substringBefore(':')
        if (a == null && name !in setOf("push", "notification", "wait")) error("no activity is open for $action")
        if (permissionDialog != null && name in setOf("click", "type", "scroll", "refresh")) error("the permission dialog is open: allow or deny (back denies) before $action")
        when (name) {
            // `click:<id>=<stars>` on a rating bar: a finger on that star (h-launch).
            "click" -> (Regex("(.*)=([0-9.]+)").matchEntire(arg)?.let { m -> (runCatching { find(a!!, plain(m.groupValues[1])) }.getOrNull() as? RatingBar)?.to(m) })
                ?.let { (bar, m) -> rate(bar, m.groupValues[2].toFloat()) } ?: click(find(a!!, plain(arg)), action)
            // A long press on the view (its long-clickable parent), as a finger held on it (h-docs).
            "press" -> find(a!!, plain(arg)).let { v -> (generateSequence(v) { it.parent as? View }.firstOrNull { it.isLongClickable } ?: v).performLongClick() }
            "type" -> type(find(a!!, plain(arg.substringBefore('='))), plain(arg.substringAfter('=')), action)
            "scroll" -> scroll(find(a!!, plain(arg.substringBefore('='))), arg.substringAfter('=', "50").toInt())
            "refresh" -> refresh(find(a!!, plain(arg)) as SwipeRefreshLayout)
            // The clock and the real time go on together, so that the program's own threads (timers, executors)
            // keep pace with the main looper's as on a device; with a location, a fresh fix comes each second (h-launch).
            "wait" -> for (slice in 0 until arg.toLong() step 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(100, arg.toLong() - slice)))
                Thread.sleep(minOf(100, arg.toLong() - slice))
                if (slice % 1000 == 900L) location?.let { simulate(it) }
            }
            // The date picker that shows takes the date (yyyy-mm-dd) and its OK (h-docs).
            "pick" -> (ShadowDialog.getLatestDialog() as android.app.DatePickerDialog).run {
                val (y, m, d) = arg.split('-').map { it.toInt() }
                updateDate(y, m - 1, d)
                getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            }
            "back" -> if (permissionDialog != null) answer(false) else back(a!!)
            "allow", "deny" -> answer(name == "allow")
            "push" -> push(split(arg, ';').filter { '=' in it }.map { plain(it.substringBefore('=')) to plain(it.substringAfter('=')) })
            "notification" -> tap(arg.toInt())
            else -> error("unknown action $action (click:, type:, scroll:, refresh:, wait:, pick:, press:, back, allow, deny, push:, notification:)")
        }
    }

    /** A finger down and up on the bar where that many stars end: the bar takes it as from the user. */
    private fun rate(bar: RatingBar, stars: Float) {
        if (!bar.isEnabled || bar.isIndicator) return println("   ${describe(bar)}: the bar takes no touch")
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * (stars - 0.1f) / bar.numStars
        val t = SystemClock.uptimeMillis()
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 80L))
            MotionEvent.obtain(t, t + at, action, x, bar.height / 2f, 0).let { bar.dispatchTouchEvent(it); it.recycle() }
        println("   ${describe(bar)}: ${bar.rating} stars")
    }

    /** Lets the main looper and the background work (network, coroutines) finish what the last step started, in
     *  about a second of the device's clock (a user's step takes no less: animations end). */
    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            Thread.sleep(30)
        }
    }

    // ---- the activity stack, as a device keeps it ----

    private fun open(start: IntentForResult) {
        val intent = start.intent
        val component = intent.component ?: ctx.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { ComponentName(it.packageName, it.name) }
        // The system's permission dialog is an activity over the program's: the one that asked pauses while it shows.
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            permissionDialog = intent to stack.last().activity
            stack.last().scenario.moveToState(Lifecycle.State.STARTED)
            return
        }
        if (component?.packageName != ctx.packageName) return println("   opened outside the program: ${outside(intent)}")
        val info = ctx.packageManager.resolveActivity(Intent().setComponent(component), 0)
            ?: return println("   not started: ${component.className} is not in src/main/AndroidManifest.xml")
        val singleTop = intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 || info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) close(0)
        else if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
            stack.indexOfFirst { it.activity.componentName == component }.let { close(if (singleTop && it >= 0) it + 1 else it) }
        // Single top: the activity on top of that class gets the intent (paused, onNewIntent, resumed) instead of a new one.
        val top = stack.lastOrNull()?.takeIf { singleTop && it.activity.componentName == component && !it.activity.isFinishing }
        if (top != null) {
            top.scenario.moveToState(Lifecycle.State.STARTED)
            InstrumentationRegistry.getInstrumentation().runOnMainSync {
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(top.activity, Intent(intent).setComponent(component))
            }
            top.scenario.moveToState(Lifecycle.State.RESUMED)
            return println("   ${component.className} (single top) got the intent: onNewIntent")
        }
        stack.lastOrNull()?.takeUnless { it.activity.isFinishing }?.scenario?.moveToState(Lifecycle.State.CREATED)
        // The launch itself waits for the window's first frame and focus, which a paused choreographer never gives.
        ShadowChoreographer.setPaused(false)
        // A frame asked for while paused (an animation's) waits for the clock, and the new window's first traversal
        // would wait behind it: its time comes now.
        ShadowChoreographer.getNextVsyncTimeNanos().takeIf { it != 0L }
            ?.let { ShadowSystemClock.advanceBy(Duration.ofNanos(maxOf(1L, it - SystemClock.uptimeNanos()))) }
        val scenario = try { ActivityScenario.launch<Activity>(Intent(intent).setComponent(component)) } finally { ShadowChoreographer.setPaused(true) }
        scenario.onActivity { stack += Screen(start, scenario, it); any = it }
    }

    /** Closes the screens from [from] up (none when it is -1). */
    private fun close(from: Int) {
        if (from < 0) return
        while (stack.size > from) stack.removeAt(stack.lastIndex).scenario.close()
    }

    /** Activities the step started go on top (the one beneath stops); finished ones leave, the one beneath gets their result and resumes. */
    private fun follow() {
        while (true) {
            any?.let { shadowOf(it).nextStartedActivityForResult }?.let { open(it); settle(); continue }
            val gone = stack.lastOrNull { it.activity.isFinishing || it.activity.isDestroyed } ?: break
            val i = stack.indexOf(gone)
            stack.removeAt(i)
            if (i > 0 && i == stack.size && gone.start.requestCode >= 0)
                shadowOf(stack[i - 1].activity).receiveResult(gone.start.intent, shadowOf(gone.activity).resultCode, shadowOf(gone.activity).resultIntent)
            gone.scenario.close()
            if (permissionDialog == null) stack.lastOrNull()?.scenario?.takeIf { it.state != Lifecycle.State.RESUMED }?.moveToState(Lifecycle.State.RESUMED)
            settle()
        }
        if (runServices()) follow()
    }

    /** An intent that leaves the program, whole: its action, data, type and text (a chooser's with the one it offers). */
    private fun outside(intent: Intent): String = listOfNotNull(intent.action, intent.data?.let { "data=$it" }, intent.type?.let { "type=$it" },
        intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { "text=\"$it\"" }, intent.component?.let { "component=${it.flattenToShortString()}" },
        @Suppress("DEPRECATION") (intent.getParcelableExtra(Intent.EXTRA_INTENT) as? Intent)?.let { "offering ${outside(it)}" }).joinToString(" ")

    // ---- services, as a device runs them ----

    /**
     * The services the steps started: each is created once (as the device does), then gets `onStartCommand` with each
     * intent; one that stops itself or is stopped is destroyed. True when one started or stopped.
     */
    private fun runServices(): Boolean {
        fun destroy(controller: ServiceController<out Service>) {
            controller.destroy()
            // A foreground service's notification goes with it.
            shadowOf(controller.get()).lastForegroundNotificationId.takeIf { it != 0 }?.let { ctx.getSystemService(NotificationManager::class.java).cancel(it) }
        }
        var changed = false
        while (true) {
            val intent = shadowOf(ctx).nextStartedService ?: break
            val name = intent.component?.className ?: ctx.packageManager.resolveService(intent, 0)?.serviceInfo?.name
            if (name == null || ctx.packageManager.resolveService(Intent().setClassName(ctx, name), 0) == null) {
                println("   service not started: ${name ?: intent} is not in src/main/AndroidManifest.xml"); continue
            }
            val controller = services.getOrPut(name) {
                println("   service created: $name")
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            controller.withIntent(intent).startCommand(0, ++startId)
            println("   service $name: onStartCommand " + (intent.extras?.let { e -> e.keySet().joinToString { "$it=${@Suppress("DEPRECATION") e.get(it)}" } } ?: ""))
            changed = true
        }
        while (true) {
            val intent = shadowOf(ctx).nextStoppedService ?: break
            val name = intent.component?.className ?: continue
            services.remove(name)?.let { destroy(it); println("   service stopped: $name"); changed = true }
        }
        for ((name, controller) in services.entries.toList()) if (shadowOf(controller.get()).isStoppedBySelf) {
            services.remove(name); destroy(controller); println("   service stopped itself: $name"); changed = true
        }
        if (changed) settle()
        return changed
    }

    // ---- windows: the activity's own, then its dialogs, bottom sheets and popups over it ----

    /** The windows of the top activity, topmost first. */
    private fun windows(a: Activity): List<View> {
        val all = WindowManagerGlobal.getInstance().windowViews
        val others = stack.map { it.activity.window.decorView }.toSet() - a.window.decorView
        val over = all.drop(all.indexOf(a.window.decorView) + 1).filter { it !in others && it.isShown }
        return over.reversed() + a.window.decorView
    }

    /** The windows a finger reaches: the topmost down to the first one that holds the touches (a dialog's does). */
    private fun reachable(a: Activity): List<View> {
        val w = windows(a)
        val flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        return w.take(w.indexOfFirst { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and flags == 0 } + 1).ifEmpty { w }
    }

    private fun dialogOf(w: View) = ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.window?.decorView === w }

    private fun back(a: Activity) {
        val w = windows(a).first { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
        val dialog = dialogOf(w)
        when {
            w === a.window.decorView -> if (a is androidx.activity.ComponentActivity) a.onBackPressedDispatcher.onBackPressed() else @Suppress("DEPRECATION") a.onBackPressed()
            dialog != null -> @Suppress("DEPRECATION") dialog.onBackPressed()
            else -> for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) w.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
        }
    }

    // ---- finding views and acting on them as a finger does ----

    /**
     * `<id or text>[#<n>]`: in the topmost reachable window that has one, the views with that id name, else the
     * visible texts (not fields) that read so; the n-th of them (1-based, in the order `report` lists them), else
     * the first with that id, the last with that text.
     */
    private fun find(a: Activity, key: String): View {
        val n = key.substringAfterLast('#', "").toIntOrNull()
        val name = if (n != null) key.substringBeforeLast('#') else key
        val id = a.resources.getIdentifier(name, "id", a.packageName)
        for (w in reachable(a)) {
            val byId = if (id != 0) visible(w).filter { it.id == id }.toList() else emptyList()
            val found = byId.ifEmpty { visible(w).filter { it is TextView && it !is EditText && it.text?.toString() == name }.toList() }
            if (found.isEmpty()) continue
            if (n != null) return found.getOrNull(n - 1) ?: error("only ${found.size} visible views with id or text \"$name\"")
            return if (byId.isNotEmpty()) found.first() else found.last()
        }
        val cover = reachable(a).last()
        if (windows(a).any { w -> visible(w).any { (id != 0 && it.id == id) || (it as? TextView)?.text?.toString() == name } })
            error("\"$name\" is under ${(dialogOf(cover) ?: cover).javaClass.name}, which holds the touches: close it first")
        error("no visible view with id or text \"$name\"")
    }

    /** The touch goes to the view or its first clickable parent; a list's row is that item's click. A disabled one does nothing. */
    private fun click(v: View, action: String) {
        val target = generateSequence(v) { it.parent as? View }
            .firstOrNull { it.isClickable || (it.parent is AdapterView<*> && it.parent !is AbsSpinner) } ?: v
        val list = (target.parent as? AdapterView<*>)?.takeIf { !target.isClickable && it !is AbsSpinner }
        val position = list?.getPositionForView(target) ?: 0
        when {
            !target.isEnabled || list?.isEnabled == false || (list?.adapter as? ListAdapter)?.isEnabled(position) == false ->
                println("   $action: ${describe(target)}: the click did nothing")
            list != null -> list.performItemClick(target, position, list.getItemIdAtPosition(position))
            else -> target.performClick()
        }
    }

    private fun type(v: View, text: String, action: String) {
        val field = v as? TextView ?: (v as? ViewGroup)?.let { g -> visible(g).firstOrNull { it is EditText } } as? TextView
            ?: error("$action: ${describe(v)} holds no text field")
        if (!field.isEnabled) return println("   $action: ${describe(field)}: nothing typed")
        field.requestFocus()
        field.text = text
    }

    /** Finger moves up the view (down it for n < 0), each of 60% of its height, until its end (top) or after n. */
    private fun scroll(v: View, moves: Int) {
        val down = if (moves < 0) -1 else 1
        var done = 0
        while (done < moves * down && v.canScrollVertically(down)) {
            drag(v, v.height * (0.5f + 0.3f * down), v.height * (0.5f - 0.3f * down))
            settle()
            done++
        }
        println("   ${describe(v)}: moves $done" + if (v.canScrollVertically(down)) "" else if (down > 0) ", at its end" else ", at its top")
    }

    /** A pull down from the layout's top, far enough to refresh. */
    private fun refresh(v: SwipeRefreshLayout) {
        drag(v, v.height * 0.05f, v.height * 0.05f + 250 * v.resources.displayMetrics.density)
        settle()
        println("   ${describe(v)}: " + if (v.isRefreshing) "refreshing" else "not refreshing")
    }

    /** A finger down at [from], moving to [to] in 10 moves, held still, then lifted (no fling). */
    private fun drag(v: View, from: Float, to: Float) {
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float, at: Long) = MotionEvent.obtain(t, t + at, action, v.width / 2f, y, 0).let { v.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, from, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 20L * i)
        send(MotionEvent.ACTION_MOVE, to, 400)
        send(MotionEvent.ACTION_UP, to, 420)
    }

    // ---- the device: permissions, location, push, notifications ----

    /** Answers the open permission dialog as its user does: the activity that asked gets the answer as the platform hands it. */
    private fun answer(grant: Boolean) {
        val (dialog, asker) = permissionDialog ?: return println("   no permission request to answer")
        val permissions = dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (grant) shadowOf(ctx).grantPermissions(*permissions) else shadowOf(ctx).denyPermissions(*permissions)
        val results = IntArray(permissions.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        permissionDialog = null
        shadowOf(asker).receiveResult(dialog, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        // The dialog has gone: the activity under it resumes.
        stack.lastOrNull { it.activity === asker }?.scenario?.takeIf { it.state != Lifecycle.State.DESTROYED }?.moveToState(Lifecycle.State.RESUMED)
        println("   ${if (grant) "allowed" else "denied"}: ${permissions.joinToString()}")
    }

    /** The device's location fix at `lat,lon`: gps, network and fused enabled, each knows it. */
    private fun locate(latLon: String) {
        val (lat, lon) = latLon.split(',').map { it.trim().toDouble() }
        location = Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lon; accuracy = 10f }
        shadowOf(ctx.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        simulate(location!!)
    }

    private val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.FUSED_PROVIDER)

    /** A fresh fix from each provider: the last known location, and the listeners registered for updates hear of it. */
    private fun simulate(fix: Location) {
        val manager = shadowOf(ctx.getSystemService(LocationManager::class.java))
        for (provider in providers) {
            val now = Location(fix).apply { this.provider = provider; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() }
            manager.setProviderEnabled(provider, true)
            manager.simulateLocation(now)
        }
    }

    /** Hands the program's push service (FirebaseMessagingService, MESSAGING_EVENT) a message, as the push host does. */
    private fun push(data: List<Pair<String, String>>) {
        val program = Program.current()
        val name = ctx.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(ctx.packageName), 0)
            .map { it.serviceInfo.name }.firstOrNull { n -> program.packages.any { n.startsWith(it) } }
            ?: return println("   push: $program declares no push service (a service with the intent filter " +
                "com.google.firebase.MESSAGING_EVENT in src/main/AndroidManifest.xml): no message handed over")
        val builder = Class.forName("com.google.firebase.messaging.RemoteMessage\$Builder")
        val message = builder.getConstructor(String::class.java).newInstance(ctx.packageName)
            .also { b -> data.forEach { (k, v) -> builder.getMethod("addData", String::class.java, String::class.java).invoke(b, k, v) } }
            .let { builder.getMethod("build").invoke(it) }
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildService(Class.forName(name) as Class<out Service>).create()
        val receive = Class.forName("com.google.firebase.messaging.FirebaseMessagingService").getMethod("onMessageReceived", message.javaClass)
        // The push host calls the service on a worker thread; the main looper keeps running meanwhile.
        var failure: Throwable? = null
        val worker = thread { try { receive.invoke(controller.get(), message) } catch (e: Throwable) { failure = e } }
        while (worker.isAlive) { shadowOf(Looper.getMainLooper()).idle(); worker.join(20) }
        failure?.let { throw it }
        println("   push to $name: $data")
        settle()
        controller.destroy()
    }

    private val notifications get() = ctx.getSystemService(NotificationManager::class.java).activeNotifications

    /** Taps the n-th notification (as `report` numbers them): its content intent is sent; an auto-cancel one goes. */
    private fun tap(n: Int) {
        val posted = notifications.getOrNull(n - 1) ?: error("no notification $n (${notifications.size} posted)")
        val content = posted.notification.contentIntent ?: return println("   notification $n has no content intent: the tap did nothing")
        content.send()
        if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
            ctx.getSystemService(NotificationManager::class.java).cancel(posted.tag, posted.id)
    }

    // ---- the report ----

    private fun visible(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(visible(v.getChildAt(i)))
    }

    private fun describe(v: View) = v.javaClass.simpleName +
        (if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else "") +
        ((v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: "") +
        (if ((v as? android.widget.Checkable)?.isChecked == true) " (checked)" else "") + (if (!v.isEnabled) " (disabled)" else "")

    private fun report(label: String) {
        val a = stack.lastOrNull()?.activity
        println("== step $step ($label): " + (a?.let { "${it.javaClass.name} (${stack.size} on the stack)" } ?: "no activity left: the program is closed"))
        val windows = a?.let { windows(it).reversed() }.orEmpty()
        windows.forEachIndexed { i, w ->
            if (i > 0) println("   -- window over it: ${(dialogOf(w) ?: w).javaClass.name}")
            for (v in visible(w)) {
                val depth = generateSequence(v.parent) { it.parent }.count()
                if (v.id != View.NO_ID || !(v as? TextView)?.text.isNullOrEmpty()) println("   " + "  ".repeat(depth) + describe(v))
            }
        }
        for (toast in shadowOf(ctx).shownToasts.drop(toastsSeen)) println("   toast: \"${ReflectionHelpers.getField<String>(Shadow.extract(toast), "text")}\"")
        toastsSeen = shadowOf(ctx).shownToasts.size
        services.keys.forEach { println("   service running: $it") }
        permissionDialog?.let { (dialog, _) ->
            println("   asks for permissions: ${dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.joinToString()} (allow or deny)")
        }
        notifications.forEachIndexed { i, s ->
            val extras = s.notification.extras
            println("   notification ${i + 1}: \"${extras.getCharSequence(Notification.EXTRA_TITLE) ?: ""}\" \"${extras.getCharSequence(Notification.EXTRA_TEXT) ?: ""}\"")
        }
        screenshot(windows, label)
        step++
    }

    /** The windows drawn one over the other where they stand on the screen, a dimmed layer under a dialog. */
    private fun draw(windows: List<View>): Bitmap? {
        val root = windows.firstOrNull()?.takeIf { it.width > 0 && it.height > 0 } ?: return null
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        for (w in windows) {
            val params = w.layoutParams as? WindowManager.LayoutParams
            if (w !== root && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            // Where the window manager puts it: by its gravity and offsets on the screen.
            val at = Rect().also { Gravity.apply(params?.gravity ?: 0, w.width, w.height, Rect(0, 0, root.width, root.height), params?.x ?: 0, params?.y ?: 0, it) }
            canvas.save(); canvas.translate(at.left.toFloat(), at.top.toFloat()); w.draw(canvas); canvas.restore()
        }
        return bmp
    }

    private fun screenshot(windows: List<View>, label: String) {
        val bmp = draw(windows) ?: return
        outDir.mkdirs()
        val f = File(outDir, "%02d-%s.png".format(step, label.replace(Regex("[^A-Za-z0-9_]"), "_").take(40)))
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot ${bmp.width}x${bmp.height}: ${f.path}")
    }

    /** Splits at [sep] where no backslash escapes it; the escapes stay for [plain]. */
    private fun split(s: String, sep: Char): List<String> {
        val parts = mutableListOf(StringBuilder())
        var i = 0
        while (i < s.length) {
            if (s[i] == '\\' && i + 1 < s.length) parts.last().append(s, i, i + 2).also { i++ }
            else if (s[i] == sep) parts += StringBuilder() else parts.last().append(s[i])
            i++
        }
        return parts.map { it.toString() }
    }

    /** The text with its escapes (`\,` `\;` `\\`) undone. */
    private fun plain(s: String) = s.replace(Regex("\\\\(.)"), "$1")
}
