package sheet

/** A bottom sheet's dialog. */
typealias SheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
