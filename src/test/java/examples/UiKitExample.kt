/*
 * Builds one screen in a Robolectric activity, lays it out, prints it and draws it to a PNG, then
 * writes and reads back analytics rows through Room. The loader gets a generated id before the
 * tooltip names it as its anchor. Both sit in a CoordinatorLayout, where TuiTooltipBehavior places
 * the tooltip over a vertical column. The test waits for the first layout before it reads sizes or
 * draws. The database work runs on its own thread, and the test blocks until that thread returns a
 * summary string. Native graphics mode makes the bitmap drawing real.
 */
package examples

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.room.Room
import analytics.EventEntity
import analytics.UserPropertyEntity
import dao.Converters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.tinkoff.core.components.uikit.onboardingflow.internal.TuiOnboardingCustomTemplate
import ru.tinkoff.core.components.uikit.progress.TuiLoaderView
import ru.tinkoff.core.components.uikit.tooltip.TuiTooltipBehavior
import ru.tinkoff.events.kit.storage.AnalyticsDatabase
import ru.tinkoff.events.kit.storage.UserPropertyCategory
import tooltipview.TuiTooltipView
import java.io.File
import java.util.concurrent.Executors

/**
 * The UI kit (ru.tinkoff.core.components.uikit) and the events kit (ru.tinkoff.events.kit) as an app uses them.
 * One screen: an onboarding page (TuiOnboardingCustomTemplate: its fading image area, title and subtitle), the
 * loader (TuiLoaderView) and a tooltip pointing at it (TuiTooltipView laid out by TuiTooltipBehavior); the screen is
 * printed and drawn to target/examples/uikit.png. Then an event and a user property are stored in the events kit's
 * Room database (AnalyticsDatabase) and read back.   mvn -q test -Dtest=UiKitExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UiKitExample {
    @Test fun screenAndEvents() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The id comes from View.generateViewId, so the tooltip's anchor can refer to the loader.
        val loader = TuiLoaderView(activity).apply { id = View.generateViewId(); loaderSize = 96 }
        val page = TuiOnboardingCustomTemplate(activity).apply {
            setTitle("A card in five minutes")
            setSubtitle("Order it in the app, pick it up at the nearest office")
            // A plain coloured view, 240 px tall and as wide as the container, fills the
            // template's image area.
            imageContainer.addView(View(activity).apply { setBackgroundColor(0xFF42A5F5.toInt()) }, MATCH_PARENT, 240)
        }
        val column = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(loader, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { setMargins(24, 24, 24, 8) })
            // A height of 0 with weight 1 gives the page all the height left below the loader and
            // its margins.
            addView(page, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        }
        val tooltip = TuiTooltipView(activity).apply {
            // The anchor is an id, so the loader must have its id before this line runs.
            anchor = loader.id
            setBackgroundColor(0xFF263238.toInt())
            addView(TextView(activity).apply { text = "Loading your offer"; setTextColor(-1); setPadding(24, 16, 24, 16) })
        }
        activity.setContentView(CoordinatorLayout(activity).apply {
            addView(column, CoordinatorLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            // The tooltip is a sibling of the column, not its child, so its behavior can place it
            // in coordinator coordinates next to the anchor.
            addView(tooltip, CoordinatorLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { behavior = TuiTooltipBehavior() })
        })
        // Widths stay 0 until the first layout pass, so this waits up to 10 s for it.
        Screens.settleUntil { loader.width > 0 }
        Screens.print(activity)
        println("loader ${loader.width}x${loader.height} at y ${loader.top}; tooltip at x ${tooltip.left}, y ${tooltip.top}")
        val root = activity.window.decorView
        // The path is relative to the working directory, and mkdirs creates target/examples when
        // needed.
        val png = File("target/examples/uikit.png").apply { parentFile.mkdirs() }
        // The bitmap takes the decor view's size, and draw renders the whole hierarchy into it.
        // PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            .let { bitmap -> png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        println("drawn to $png")

        // Opens or creates analytics.db and registers this Converters instance for the entities'
        // non-primitive fields, such as the params map.
        val database = Room.databaseBuilder(activity, AnalyticsDatabase::class.java, "analytics.db")
            .addTypeConverter(Converters()).build()
        // Room refuses queries on the main thread by default, so they run on a single worker.
        // get() blocks and wraps any failure in an ExecutionException.
        val stored = Executors.newSingleThreadExecutor().submit<String> {
            database.eventDao().insert(EventEntity(name = "onboarding.shown", params = mapOf("page" to "card"),
                sessionId = "session-1", timestamp = System.currentTimeMillis()))
            database.userPropertyDao().put(UserPropertyEntity("appType", "brand", UserPropertyCategory.DEFAULT))
            "events ${database.eventDao().getAll()}\nsessions ${database.sessionDao().sessionIds()}\n" +
                "properties ${database.userPropertyDao().getAll()}"
        }.get()
        println(stored)
        // Closed only after the worker's result has been read.
        database.close()
    }
}
