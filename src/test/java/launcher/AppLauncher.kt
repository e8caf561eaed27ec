package launcher

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.pluginapi.config.GlobalConfigProvider
import java.io.File
import java.time.Duration

/** The three programs of the code base: Application class and launcher activity. */
enum class Program(val application: String, val launcher: String) {
    wallet("ru.selvotec.app.WalletApp", "ru.selvotec.MainActivity"),
    legacy("cards.baranka.JumpApplication", "cards.baranka.presentation.activities.WelcomeActivity"),
    wallet2("ru.zalsavel.app.WalletApp", "ru.zalsavel.MainActivity");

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
 * Prints the visible screen (ids and texts) and writes a PNG after the start and after each action.
 *   mvn -q test -Dtest=AppLauncher -Dprogram=wallet|legacy|wallet2 [-Dbackend=<folder>]
 *       [-Dlaunch.actions=click:<id or text>,type:<id>=<text>,back,wait:<ms>,scroll:<id>,grant:<permission>,pick:<yyyy-mm-dd>]
 *       [-Dlaunch.extras=k=v;k=v]
 *       [-Dlaunch.out=<dir>] [-Dlaunch.qualifiers=w411dp-h891dp]
 * Not run by a plain `mvn test` (surefire excludes it); -Dtest overrides that.
 */
@RunWith(ProgramRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val outDir = File(System.getProperty("launch.out", "target/launch"))
    private var step = 0

    @Test fun launch() {
        val server = System.getProperty("backend")?.takeIf { it.isNotBlank() }?.let { StandInServer(File(it)).start() }
        server?.let { System.setProperty("backend.url", it.url) }
        System.getProperty("launch.qualifiers")?.takeIf { it.isNotBlank() }?.let { org.robolectric.RuntimeEnvironment.setQualifiers(it) }
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // A device starts WorkManager from the manifest's androidx.startup provider; Robolectric runs no such provider.
        runCatching { androidx.work.WorkManager.getInstance(ctx) }
            .onFailure { androidx.work.WorkManager.initialize(ctx, androidx.work.Configuration.Builder().build()) }
        println("application: ${ctx.javaClass.name}" + (server?.let { ", stand-in server ${it.url}" } ?: ""))
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(ctx.packageName, Program.current().launcher))
        System.getProperty("launch.extras", "").split(';').filter { '=' in it }
            .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        val scenarios = mutableListOf<ActivityScenario<Activity>>()
        try {
            var scenario = ActivityScenario.launch<Activity>(intent).also { scenarios += it }
            settle()
            scenario.onActivity { report(it, "start") }
            for (action in System.getProperty("launch.actions", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
                var started: Intent? = null
                scenario.onActivity { a -> act(a, action); settle(); started = shadowOf(a).nextStartedActivity }
                // An activity of the program that the step started takes over the screen, as on a device.
                started?.takeIf { it.component?.packageName == ctx.packageName }?.let {
                    scenario = ActivityScenario.launch<Activity>(it).also { next -> scenarios += next }
                }
                settle()
                scenario.onActivity { report(it, action) }
            }
        } finally {
            scenarios.asReversed().forEach { it.close() }
            server?.shutdown()
        }
    }

    private fun act(a: Activity, action: String) {
        val arg = action.substringAfter(':')
        when {
            action.startsWith("click:") -> find(a, arg).performClick()
            action.startsWith("type:") -> (find(a, arg.substringBefore('=')) as TextView).text = arg.substringAfter('=')
            action.startsWith("scroll:") -> find(a, arg).let { v ->
                if (v is RecyclerView) v.adapter?.let { v.scrollToPosition(it.itemCount - 1) } else v.scrollBy(0, v.height)
            }
            action.startsWith("wait:") -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(arg.toLong()))
            // The user allows a permission (CAMERA or android.permission.CAMERA), as on a device's prompt.
            action.startsWith("grant:") -> shadowOf(a.application).grantPermissions(if ('.' in arg) arg else "android.permission.$arg")
            // The date picker that shows takes the date and OK.
            action.startsWith("pick:") -> (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog).run {
                val (y, m, d) = arg.split('-').map { it.toInt() }
                updateDate(y, m - 1, d)
                getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            }
            action == "back" -> if (a is androidx.activity.ComponentActivity) a.onBackPressedDispatcher.onBackPressed() else @Suppress("DEPRECATION") a.onBackPressed()
            else -> error("unknown action $action (click:<id or text>, type:<id>=<text>, scroll:<id>, wait:<ms>, grant:<permission>, pick:<date>, back)")
        }
    }

    /** Lets the main looper and the background work (network, coroutines) finish what the last step started. */
    private fun settle() {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
    }

    /** The shown windows' roots, the top one last (a dialog's over its activity's), else the activity's. */
    private fun roots(a: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        val dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().mapNotNull { it.window?.decorView }
        return (views.filterIsInstance<View>() + dialogs).distinct().filter { it.isShown }.onEach { root ->
            // A dialog's window is laid out here as wide as the screen (its list's rows then exist).
            if (root !== a.window.decorView) {
                val metrics = a.resources.displayMetrics
                root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST))
                root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            }
        }.ifEmpty { listOf(a.window.decorView) }
    }

    /** A view by id name, else the visible view whose text is [key] (an EditText's parent input layout included), top window first. */
    private fun find(a: Activity, key: String): View {
        val id = a.resources.getIdentifier(key, "id", a.packageName)
        for (root in roots(a).asReversed()) {
            if (id != 0) visible(root).firstOrNull { it.id == id }?.let { return it }
            visible(root).lastOrNull { it is TextView && it !is EditText && it.text?.toString() == key }
                ?.let { v -> return generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }
        }
        error("no visible view with id or text \"$key\"")
    }

    private fun visible(v: View): Sequence<View> = sequence {
        if (!v.isShown) return@sequence
        yield(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(visible(v.getChildAt(i)))
    }

    private fun report(a: Activity, label: String) {
        val root = a.window.decorView
        println("== step $step ($label): ${a.javaClass.name}")
        for (v in roots(a).flatMap { visible(it) }) {
            val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
            val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            val depth = generateSequence(v.parent) { it.parent }.count()
            if (id.isNotEmpty() || text.isNotEmpty()) println("   " + "  ".repeat(depth) + v.javaClass.simpleName + id + text)
        }
        if (root.width > 0 && root.height > 0) {
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            outDir.mkdirs()
            val f = File(outDir, "%02d-%s.png".format(step, label.replace(Regex("[^A-Za-z0-9_]"), "_").take(40)))
            f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   screenshot ${bmp.width}x${bmp.height}: ${f.path}")
        }
        step++
    }
}
