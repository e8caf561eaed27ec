package debugpanel

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import config.AppConfig
import deeplink.DeepLinkNavigation

/**
 * The hidden debug panel: the back door (the main screen's gesture) asks the deep-link navigation to show it, which
 * the activity does with [show]. It shows what this build talks to.
 */
class DebugPanelManager(private val deepLinkNavigation: DeepLinkNavigation) {

    fun onBackDoor() {
        deepLinkNavigation.showDebugPanel?.invoke()
    }

    fun show(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(TAG) == null) DebugPanelDialog().show(fragmentManager, TAG)
    }

    class DebugPanelDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
            .setTitle("Debug panel")
            .setMessage("API: ${AppConfig.BASE_URL}")
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    private companion object {
        const val TAG = "debug_panel"
    }
}
