package examples

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dev.belsavo.compose.notificationmiddle.data.TuiNotificationMiddleContent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.tinkoff.core.components.uikit.bottomsheet.TuiBottomSheetBehavior
import tg.StateCallback
import java.time.Duration

/**
 * dev.belsavo's compose states and material's BottomSheetBehaviorExt as their callers use them. A middle
 * notification's content (TuiNotificationMiddleContent) is saved in a Bundle and restored, as a screen's saved state
 * keeps it. A bottom sheet under the UI kit's TuiBottomSheetBehavior (BottomSheetBehaviorExt's caller) is expanded
 * with a settle callback, then hidden. (TuiPagerIndicatorState holds only its private saved state: nothing to call.)
 *   mvn -q test -Dtest=BelsavoExample
 */
@RunWith(RobolectricTestRunner::class)
class BelsavoExample {
    @Test fun statesAndSheet() {
        val saved = Bundle().apply {
            putParcelable("loader", TuiNotificationMiddleContent.WithLoader("Sending the payment"))
            putParcelable("done", TuiNotificationMiddleContent.WithIcon(android.R.drawable.ic_dialog_info, "Done", "Payment sent"))
        }
        val parcel = Parcel.obtain().apply { writeBundle(saved); setDataPosition(0) }
        val restored = parcel.readBundle(javaClass.classLoader)!!.also { parcel.recycle() }
        println("restored notifications: ${restored.getParcelable<TuiNotificationMiddleContent>("loader")}, " +
            "${restored.getParcelable<TuiNotificationMiddleContent>("done")}")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val behavior = TuiBottomSheetBehavior<FrameLayout>(activity, null).apply { peekHeight = 200 }
        val sheet = FrameLayout(activity).apply { setBackgroundColor(0xFFECEFF1.toInt()) }
        activity.setContentView(CoordinatorLayout(activity).apply {
            addView(sheet, CoordinatorLayout.LayoutParams(MATCH_PARENT, 600).apply { this.behavior = behavior })
        })
        Screens.settleUntil { sheet.height > 0 }
        println("sheet: state ${behavior.state}, top ${sheet.top} (collapsed, peek ${behavior.peekHeight})")
        var settled = false
        behavior.setStateInternal(BottomSheetBehavior.STATE_EXPANDED, true, object : StateCallback {
            override fun onLayoutChild() { settled = true }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("expanded: callback ${if (settled) "called" else "not called"}, state ${behavior.state}, top ${sheet.top}")
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("hidden: state ${behavior.state}, top ${sheet.top}")
    }
}
