/*
 * Defines the sheet show listener as a class that forwards every OnShowListener call to
 * bottomsheet.SheetShowListener, built with the dialog, its fragment and 1.
 */
package sheetdialog

import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Opens a sheet whole once shown. */
typealias BottomSheetShowListener = BottomSheetShowListenerImpl

class BottomSheetShowListenerImpl(dialog: BottomSheetDialog, fragment: Fragment) : android.content.DialogInterface.OnShowListener by
    bottomsheet.SheetShowListener(dialog, fragment, 1)
