package dialog

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener

/** Hears the result of the dialog at [destinationId] (under the key of that destination's id). */
fun setDialogResultListener(fragment: Fragment, destinationId: Int, listener: (Bundle) -> Unit) {
    fragment.setFragmentResultListener("dialogResult:$destinationId") { _, bundle -> listener(bundle) }
}
