package extensions

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * The fragment hears the results sent to it: under "requestKey:<its class name>", the request key it gives the screens
 * it opens. [destinationId] is the fragment's own destination, which the results return to.
 */
fun observeResult(fragment: Fragment, @Suppress("UNUSED_PARAMETER") destinationId: Int, onResult: (Bundle) -> Unit) {
    fragment.parentFragmentManager.setFragmentResultListener("requestKey:${fragment.javaClass.name}", fragment.viewLifecycleOwner) { _, bundle ->
        onResult(bundle)
    }
}
