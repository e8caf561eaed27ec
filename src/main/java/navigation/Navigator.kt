package navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import java.lang.ref.WeakReference

/**
 * A ViewModel's way out of its screen: the screen it serves is attached when it attaches (held weakly), and the
 * ViewModel leaves it (reporting a result to the caller's requestKey argument, else to the given key) or opens a
 * document in the browser.
 */
class Navigator {

    private var screen = WeakReference<Fragment>(null)

    fun attach(fragment: Fragment) {
        screen = WeakReference(fragment)
    }

    fun back(resultKey: String? = null) {
        val fragment = screen.get()?.takeIf { it.isAdded } ?: return
        val key = fragment.arguments?.getString("requestKey") ?: resultKey
        if (resultKey != null && key != null) fragment.setFragmentResult(key, android.os.Bundle())
        val manager = fragment.parentFragmentManager
        if (!fragment.findNavController().popBackStack()) fragment.requireActivity().finish()
        // The pop is done at once, so what the caller does on hearing the result doesn't merge with it.
        else manager.executePendingTransactions()
    }

    /** Tells the screens under this one (those listening under [key]) without leaving it. */
    fun report(key: String) {
        screen.get()?.takeIf { it.isAdded }?.setFragmentResult(key, android.os.Bundle())
    }

    fun openLink(url: String) {
        val fragment = screen.get()?.takeIf { it.isAdded } ?: return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No browser: the document stays closed.
        }
    }
}
