package dialogs

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** An alert dialog in the app's theme ([overrideThemeResId] 0: the context's own). */
class ThemedAlertDialogBuilder(context: Context, overrideThemeResId: Int) : MaterialAlertDialogBuilder(context, overrideThemeResId)
