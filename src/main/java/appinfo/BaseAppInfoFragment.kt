/*
 * Gives the app info screen a NavController accessor and turns its effects into actions: OpenUrl
 * starts an ACTION_VIEW intent for the url.
 */
package appinfo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.annotation.LayoutRes
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import ru.selvotec.feature_app_info.presentation.AppInfoEffect
import ru.selvotec.feature_app_info.presentation.AppInfoViewModel

/** The app info screen's base: its navigation, and its effects (a link opens in the browser). */
abstract class BaseAppInfoFragment(@LayoutRes layoutId: Int) : BaseFragment<AppInfoViewModel>(layoutId) {

    val navController: NavController get() = findNavController()

    fun handleSideEffect(effect: AppInfoEffect) = when (effect) {
        is AppInfoEffect.OpenUrl -> try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
        } catch (e: ActivityNotFoundException) {
            // When no app can open the url, the exception is swallowed and the tap does nothing.
            Unit
        }
    }
}
