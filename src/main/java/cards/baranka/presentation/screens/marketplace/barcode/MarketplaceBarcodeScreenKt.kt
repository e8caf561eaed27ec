/*
 * Colors the status bar while a fragment is shown and resets it when the fragment stops, on API 21
 * and newer only. Each call registers a new observer on the fragment lifecycle. At ON_STOP it
 * makes the status bar translucent again and sets colorPrimaryDark.
 */
@file:JvmName("MarketplaceBarcodeScreenKt")

package cards.baranka.presentation.screens.marketplace.barcode

import android.os.Build
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import cards.baranka.R

fun Fragment.paintStatusBar() {
    if (Build.VERSION.SDK_INT >= 21) {
        val window = requireActivity().window
        if (window != null) {
            // A status bar color takes effect only when system bar backgrounds are drawn and
            // translucency is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.side_menu_header_background_gradient_top)
        }


        lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onDestroyFragment() {
                // Uses activity, not requireActivity, so a detached fragment skips the reset.
                this@paintStatusBar.activity?.window?.let {

                    it.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                    it.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    it.statusBarColor = this@paintStatusBar.resources.getColor(R.color.colorPrimaryDark)
                }
            }
        })
    }
}
