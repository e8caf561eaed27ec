/*
 * Once the dialog shows, its bottom sheet is opened fully expanded.
 */
package bottomsheet

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import sheet.SheetDialog

/** Opens the sheet whole once shown ([mode] 1: expanded and not half-way). */
class SheetShowListener(private val dialog: SheetDialog, private val fragment: Fragment, private val mode: Int) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        // A fragment no longer added gets no change, so the sheet keeps its shown state.
        if (!fragment.isAdded) return
        // Mode 1 skips the collapsed state; any other value, such as 0, leaves collapsing allowed.
        dialog.behavior.skipCollapsed = mode == 1
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
